/*
 * Parcelable saved state for a pager. It holds the current position and the adapter's own state
 * after the parent view state.
 */
package app.pager;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;
import parcels.IndexedCreator;

import app.callback.ColorUtils;

public final class PagerSavedState extends AbsSavedState {
    public static final Parcelable.Creator<PagerSavedState> CREATOR = new IndexedCreator(6);
    public Parcelable adapterState;
    public ClassLoader loader;
    public int position;

    public PagerSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        ClassLoader loader = classLoader;
        // A null class loader falls back to this class's loader, which is also stored in the
        // loader field.
        if (classLoader == null) {
            loader = PagerSavedState.class.getClassLoader();
        }

        // Reads must follow the order in writeToParcel, the position int and then the adapter
        // parcelable, or the fields get misaligned.
        this.position = parcel.readInt();
        this.adapterState = parcel.readParcelable(loader);
        this.loader = loader;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("FragmentPager.SavedState{");
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append(" position=");
        return ColorUtils.i(builder, this.position, "}");
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.position);
        parcel.writeParcelable(this.adapterState, flags);
    }

    /**
     * When this constructor is used, position stays 0 and adapterState and loader stay null until
     * the caller sets them.
     */
    public PagerSavedState(Parcelable superState) {
        super(superState);
    }
}
