/*
 * Immutable profile record keyed by a required account id, with optional names, email, photo, ID
 * token and server auth code. It compares and hashes on all eight fields and writes them to a
 * parcel under ids 1 to 8.
 */
package auth.parcel;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import parcelwriter.ParcelWriter;
import safeparcel.BaseParcelable;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class ProfileInfo extends BaseParcelable {
    public static final Parcelable.Creator<ProfileInfo> CREATOR = new ParcelCreator(4);
    public final String accountId;
    public final String displayName;
    public final String email;
    public final String givenName;
    public final String familyName;
    public final Uri photoUri;
    public final String idToken;
    public final String serverAuthCode;

    /**
     * The parameter order differs from the order the fields are declared in: photoUri comes before
     * idToken and familyName. This order matches the parcel ids, so callers must follow it rather
     * than the field list.
     */
    public ProfileInfo(String accountId, String displayName, String email, String givenName, Uri photoUri, String idToken, String familyName, String serverAuthCode) {
        // The account id must be non-null and non-empty; every other argument, including the photo
        // Uri, may be null.
        Preconditions.checkNotEmpty(accountId);
        this.accountId = accountId;
        this.displayName = displayName;
        this.email = email;
        this.givenName = givenName;
        this.photoUri = photoUri;
        this.idToken = idToken;
        this.familyName = familyName;
        this.serverAuthCode = serverAuthCode;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof ProfileInfo)) {
            return false;
        }
        ProfileInfo profileInfo = (ProfileInfo)object;
        // Equality also covers the ID token and the server auth code, so the same profile with a
        // refreshed token compares unequal.
        return Objects.equal(this.accountId, profileInfo.accountId) && Objects.equal(this.displayName, profileInfo.displayName) && Objects.equal(this.email, profileInfo.email) && Objects.equal(this.givenName, profileInfo.givenName) && Objects.equal(this.photoUri, profileInfo.photoUri) && Objects.equal(this.idToken, profileInfo.idToken) && Objects.equal(this.familyName, profileInfo.familyName) && Objects.equal(this.serverAuthCode, profileInfo.serverAuthCode);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.accountId, this.displayName, this.email, this.givenName, this.photoUri, this.idToken, this.familyName, this.serverAuthCode});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(20293, parcel);
        ParcelWriter.writeString(parcel, 1, this.accountId, false);
        ParcelWriter.writeString(parcel, 2, this.displayName, false);
        ParcelWriter.writeString(parcel, 3, this.email, false);
        ParcelWriter.writeString(parcel, 4, this.givenName, false);
        // The photo Uri is written as a nested parcelable between the string fields, and the ids
        // stay in one unbroken run from 1 to 8.
        ParcelWriter.writeParcelable(parcel, 5, this.photoUri, flags, false);
        ParcelWriter.writeString(parcel, 6, this.idToken, false);
        ParcelWriter.writeString(parcel, 7, this.familyName, false);
        ParcelWriter.writeString(parcel, 8, this.serverAuthCode, false);
        ParcelWriter.finishObjectHeader(start, parcel);
    }
}
