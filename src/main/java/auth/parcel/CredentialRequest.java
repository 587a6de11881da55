/*
 * Immutable description of a credential request. The constructor enforces two cross-field rules
 * and normalizes the scope list; the object then compares, hashes and serializes on all seven
 * fields. Scopes are kept as a sorted private copy, so the caller's list is not changed and scope
 * order does not affect equality. writeToParcel writes the fields under ids 1 to 7 in the same
 * order as the constructor arguments.
 */
package auth.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import creator.IndexedCreator;
import parcelwriter.ParcelWriter;
import safeparcel.BaseParcelable;
import com.google.android.gms.common.internal.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CredentialRequest extends BaseParcelable {
    public static final Parcelable.Creator<CredentialRequest> CREATOR = new IndexedCreator(28);
    public final String serverClientId;
    public final String accountName;
    public final String hostedDomain;
    public final ArrayList requestedScopes;
    public final boolean idTokenRequested;
    public final boolean requestVerifiedPhoneNumber;
    public final boolean filterByAuthorizedAccounts;

    public CredentialRequest(boolean idTokenRequested, String serverClientId, String accountName, boolean filterByAuthorizedAccounts, String hostedDomain, List requestedScopes, boolean requestVerifiedPhoneNumber) {
        // Only the case where both flags are true throws, for example
        // filterByAuthorizedAccounts=true with requestVerifiedPhoneNumber=true. Every other
        // combination passes.
        Preconditions.checkArgument(!filterByAuthorizedAccounts || !requestVerifiedPhoneNumber, "filterByAuthorizedAccounts and requestVerifiedPhoneNumber must not both be true; the Verified Phone Number feature only works in sign-ups.");
        this.idTokenRequested = idTokenRequested;
        // serverClientId is required only when an ID token is requested; otherwise a null is
        // stored as given.
        if (idTokenRequested) {
            Preconditions.checkNotNull(serverClientId, "serverClientId must be provided if Google ID tokens are requested");
        }
        this.serverClientId = serverClientId;
        this.accountName = accountName;
        this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
        ArrayList arrayList = null;
        // Null and empty lists both end up as null, so a request with no scopes equals one given
        // an empty list.
        if (requestedScopes != null && !requestedScopes.isEmpty()) {
            arrayList = new ArrayList(requestedScopes);
            // Sorting the copy makes ["b", "a"] and ["a", "b"] produce equal requests with equal
            // hashes. The elements must be mutually comparable, or the sort throws.
            Collections.sort(arrayList);
        }
        this.requestedScopes = arrayList;
        this.hostedDomain = hostedDomain;
        this.requestVerifiedPhoneNumber = requestVerifiedPhoneNumber;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof CredentialRequest)) {
            return false;
        }
        CredentialRequest credentialRequest = (CredentialRequest)object;
        return this.idTokenRequested == credentialRequest.idTokenRequested && Objects.equal(this.serverClientId, credentialRequest.serverClientId) && Objects.equal(this.accountName, credentialRequest.accountName) && this.filterByAuthorizedAccounts == credentialRequest.filterByAuthorizedAccounts && Objects.equal(this.hostedDomain, credentialRequest.hostedDomain) && Objects.equal(this.requestedScopes, credentialRequest.requestedScopes) && this.requestVerifiedPhoneNumber == credentialRequest.requestVerifiedPhoneNumber;
    }

    @Override
    public final int hashCode() {
        // Every field used by equals is hashed, and the sorted scope list contributes its
        // element-by-element hash.
        return Arrays.hashCode(new Object[]{this.idTokenRequested, this.serverClientId, this.accountName, this.filterByAuthorizedAccounts, this.hostedDomain, this.requestedScopes, this.requestVerifiedPhoneNumber});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(20293, parcel);
        // One local is reused for all three booleans. Each is written as a header followed by an
        // int, 1 for true and 0 for false.
        boolean value = this.idTokenRequested;
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt((int)(value ? 1 : 0));
        ParcelWriter.writeString(parcel, 2, this.serverClientId, false);
        ParcelWriter.writeString(parcel, 3, this.accountName, false);
        value = this.filterByAuthorizedAccounts;
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt((int)(value ? 1 : 0));
        ParcelWriter.writeString(parcel, 5, this.hostedDomain, false);
        ArrayList arrayList = this.requestedScopes;
        ParcelWriter.writeList(parcel, 6, arrayList);
        value = this.requestVerifiedPhoneNumber;
        ParcelWriter.writeHeader(parcel, 7, 4);
        parcel.writeInt((int)(value ? 1 : 0));
        ParcelWriter.finishObjectHeader(start, parcel);
    }
}
