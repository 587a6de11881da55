/*
 * Immutable account record that requires a name when it is built. It compares and hashes on every
 * field except the token, and it writes all six fields, token included, into a parcel under ids 1
 * to 6.
 */
package auth.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import creator.IndexedCreator;
import parcelwriter.ParcelWriter;
import safeparcel.BaseParcelable;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class AccountDetails extends BaseParcelable {
    public static final Parcelable.Creator<AccountDetails> CREATOR = new IndexedCreator(27);
    public final int code;
    public final String name;
    public final String email;
    public final String photoUrl;
    public final String token;
    public final boolean emailVerified;

    /**
     * The parameters follow parcel field ids 1 through 6 in order. Only name is required; the
     * other strings may be null.
     */
    public AccountDetails(String name, String email, String token, String photoUrl, boolean emailVerified, int code) {
        Preconditions.checkNotNull(name);
        this.name = name;
        this.email = email;
        this.token = token;
        this.photoUrl = photoUrl;
        this.emailVerified = emailVerified;
        this.code = code;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof AccountDetails)) {
            return false;
        }
        AccountDetails accountDetails = (AccountDetails)object;
        // The token is left out, so two records that differ only in token are equal. hashCode
        // leaves it out too, which keeps the hashes of equal objects equal.
        return Objects.equal(this.name, accountDetails.name) && Objects.equal(this.photoUrl, accountDetails.photoUrl) && Objects.equal(this.email, accountDetails.email) && Objects.equal(this.emailVerified, accountDetails.emailVerified) && this.code == accountDetails.code;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.name, this.email, this.photoUrl, this.emailVerified, this.code});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The start position returned here must be passed to finishObjectHeader once every field
        // has been written.
        int start = ParcelWriter.beginObjectHeader(20293, parcel);
        ParcelWriter.writeString(parcel, 1, this.name, false);
        ParcelWriter.writeString(parcel, 2, this.email, false);
        ParcelWriter.writeString(parcel, 3, this.token, false);
        ParcelWriter.writeString(parcel, 4, this.photoUrl, false);
        // Booleans are written as a field header followed by a plain int, 1 for true and 0 for
        // false.
        boolean emailVerified = this.emailVerified;
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt((int)(emailVerified ? 1 : 0));
        int code = this.code;
        ParcelWriter.writeHeader(parcel, 6, 4);
        parcel.writeInt(code);
        ParcelWriter.finishObjectHeader(start, parcel);
    }
}
