/*
 * Saved view state for the pager: the current item, an int for the recycler view state and the
 * adapter's parcelable state. writeToParcel writes the three fields in the same order the (Parcel,
 * ClassLoader) constructor reads them, and both must change together. The Parcel-only constructor
 * reads none of them, so they stay at their defaults.
 */
package app.viewpager;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import parcels.IndexedCreator;

public final class PagerSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<PagerSavedState> CREATOR = new IndexedCreator(7);
    public int currentItem;
    public int recyclerViewState;
    public Parcelable adapterState;

    public PagerSavedState(Parcel source, ClassLoader loader)
    {
        super(source, loader);
        currentItem = source.readInt();
        recyclerViewState = source.readInt();
        // The given loader is used to resolve the adapter state's class.
        adapterState = source.readParcelable(loader);
    }

    public PagerSavedState(Parcel source)
    {
        super(source);
    }

    public PagerSavedState(Parcelable superState)
    {
        super(superState);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags)
    {
        super.writeToParcel(out, flags);
        out.writeInt(currentItem);
        out.writeInt(recyclerViewState);
        out.writeParcelable(adapterState, flags);
    }
}
