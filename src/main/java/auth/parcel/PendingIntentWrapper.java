/*
 * Wraps a PendingIntent that may be null; it compares and hashes on the intent and writes it to a
 * parcel under field id 1.
 */
package auth.parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import parcelwriter.ParcelWriter;
import safeparcel.BaseParcelable;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class PendingIntentWrapper extends BaseParcelable {
    public static final Parcelable.Creator<PendingIntentWrapper> CREATOR = new ParcelCreator(1);
    public final PendingIntent pendingIntent;

    public PendingIntentWrapper(PendingIntent pendingIntent) {
        // Unlike the holder types beside it, this constructor has no null check, so a wrapper
        // around null is valid.
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof PendingIntentWrapper)) {
            return false;
        }
        PendingIntentWrapper pendingIntentWrapper = (PendingIntentWrapper)object;
        // Two wrappers around null are equal, because the null-tolerant comparison treats two
        // nulls as a match.
        return Objects.equal(this.pendingIntent, pendingIntentWrapper.pendingIntent);
    }

    @Override
    public final int hashCode() {
        // A null intent hashes to 31, the value Arrays.hashCode gives for a one-element array
        // holding null.
        return Arrays.hashCode(new Object[]{this.pendingIntent});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(20293, parcel);
        ParcelWriter.writeParcelable(parcel, 1, this.pendingIntent, flags, false);
        ParcelWriter.finishObjectHeader(start, parcel);
    }
}
