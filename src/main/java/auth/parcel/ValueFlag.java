/*
 * Immutable boolean holder; it is compared and hashed on its flag and written to a parcel as an
 * int under field id 1.
 */
package auth.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import creator.IndexedCreator;
import parcelwriter.ParcelWriter;
import safeparcel.BaseParcelable;

import java.util.Arrays;

public final class ValueFlag extends BaseParcelable {
    public static final Parcelable.Creator<ValueFlag> CREATOR = new IndexedCreator(29);
    public final boolean enabled;

    public ValueFlag(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof ValueFlag)) {
            return false;
        }
        ValueFlag valueFlag = (ValueFlag)object;
        return this.enabled == valueFlag.enabled;
    }

    @Override
    public final int hashCode() {
        // A Boolean hashes to 1231 for true and 1237 for false, so the result is 1262 or 1268.
        return Arrays.hashCode(new Object[]{this.enabled});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(20293, parcel);
        boolean value = this.enabled;
        ParcelWriter.writeHeader(parcel, 1, 4);
        // true is written as 1 and false as 0.
        parcel.writeInt((int)(value ? 1 : 0));
        ParcelWriter.finishObjectHeader(start, parcel);
    }
}
