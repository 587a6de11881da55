/*
 * Immutable wrapper for a single int; it compares and hashes on that value and writes it to a
 * parcel under field id 1.
 */
package auth.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import creator.IndexedCreator;
import parcelwriter.ParcelWriter;
import safeparcel.BaseParcelable;
import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class IntHolder extends BaseParcelable {
    public static final Parcelable.Creator<IntHolder> CREATOR = new IndexedCreator(26);
    public final int value;

    public IntHolder(int value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof IntHolder)) {
            return false;
        }
        IntHolder intHolder = (IntHolder)object;
        // Both ints are boxed before the comparison, which gives the same result as comparing them
        // with ==.
        return Objects.equal(this.value, intHolder.value);
    }

    @Override
    public final int hashCode() {
        // The hash is 31 plus the value, for example 36 for a value of 5.
        return Arrays.hashCode(new Object[]{this.value});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObjectHeader(20293, parcel);
        int value = this.value;
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(value);
        ParcelWriter.finishObjectHeader(start, parcel);
    }
}
