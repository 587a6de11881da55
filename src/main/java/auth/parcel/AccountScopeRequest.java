/*
 * Immutable request that pairs a required account identity with a scope string and a count. It
 * compares on all three fields and writes them to a parcel, with the identity nested as its own
 * parcelable under id 1.
 */
package auth.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import parcelwriter.ParcelWriter;
import safeparcel.BaseParcelable;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class AccountScopeRequest extends BaseParcelable {
    public static final Parcelable.Creator<AccountScopeRequest> CREATOR = new ParcelCreator(2);
    public final AccountIdentity account;
    public final String scope;
    public final int count;

    public AccountScopeRequest(AccountIdentity account, String scope, int count) {
        // Only the account is required; scope may be null.
        Preconditions.checkNotNull(account);
        this.account = account;
        this.scope = scope;
        this.count = count;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof AccountScopeRequest)) {
            return false;
        }
        AccountScopeRequest accountScopeRequest = (AccountScopeRequest)object;
        // Equality includes count but hashCode does not. Equal requests still hash alike, and
        // requests that differ only in count land in the same hash bucket.
        return Objects.equal(this.account, accountScopeRequest.account) && Objects.equal(this.scope, accountScopeRequest.scope) && this.count == accountScopeRequest.count;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.account, this.scope});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(20293, parcel);
        ParcelWriter.writeParcelable(parcel, 1, this.account, flags, false);
        ParcelWriter.writeString(parcel, 2, this.scope, false);
        int count = this.count;
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(count);
        ParcelWriter.finishObjectHeader(start, parcel);
    }
}
