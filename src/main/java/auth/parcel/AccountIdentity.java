/*
 * Immutable pair of account identifier and account type, checked when built, compared and hashed
 * on both fields, and written to a parcel as strings under ids 1 and 2.
 */
package auth.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import parcelwriter.ParcelWriter;
import safeparcel.BaseParcelable;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class AccountIdentity extends BaseParcelable {
    public static final Parcelable.Creator<AccountIdentity> CREATOR = new ParcelCreator(5);
    public final String identifier;
    public final String accountType;

    public AccountIdentity(String accountIdentifier, String accountType) {
        Preconditions.checkNotNull(accountIdentifier, "Account identifier cannot be null");
        // Trimming happens before the empty check, so an all-whitespace identifier such as "   "
        // is rejected and " user1 " is stored as "user1".
        accountIdentifier = accountIdentifier.trim();
        Preconditions.checkNotEmpty(accountIdentifier, "Account identifier cannot be empty");
        this.identifier = accountIdentifier;
        // The account type is not trimmed and only null or empty is rejected, so a blank type such
        // as " " passes.
        Preconditions.checkNotEmpty(accountType);
        this.accountType = accountType;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof AccountIdentity)) {
            return false;
        }
        AccountIdentity accountIdentity = (AccountIdentity)object;
        // Equality uses the trimmed identifier, so identities built from "user1" and " user1 "
        // with the same type are equal.
        return Objects.equal(this.identifier, accountIdentity.identifier) && Objects.equal(this.accountType, accountIdentity.accountType);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.identifier, this.accountType});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(20293, parcel);
        ParcelWriter.writeString(parcel, 1, this.identifier, false);
        ParcelWriter.writeString(parcel, 2, this.accountType, false);
        ParcelWriter.finishObjectHeader(start, parcel);
    }
}
