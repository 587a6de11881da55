/*
 * Immutable result that holds a required PendingIntent; it is compared and hashed on that intent
 * and written to a parcel under field id 1.
 */
package auth.parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import parcelwriter.ParcelWriter;
import safeparcel.BaseParcelable;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class PendingIntentResult extends BaseParcelable {
    public static final Parcelable.Creator<PendingIntentResult> CREATOR = new ParcelCreator(3);
    public final PendingIntent pendingIntent;

    public PendingIntentResult(PendingIntent pendingIntent) {
        // Building with null fails, so equals and hashCode always see a non-null intent.
        Preconditions.checkNotNull(pendingIntent);
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof PendingIntentResult)) {
            return false;
        }
        PendingIntentResult pendingIntentResult = (PendingIntentResult)object;
        // Equality is handed to the PendingIntent's own equals, so two results are equal exactly
        // when their intents are.
        return Objects.equal(this.pendingIntent, pendingIntentResult.pendingIntent);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.pendingIntent});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(20293, parcel);
        // The caller's flags are passed on to the nested intent's serialization.
        ParcelWriter.writeParcelable(parcel, 1, this.pendingIntent, flags, false);
        ParcelWriter.finishObjectHeader(start, parcel);
    }
}
