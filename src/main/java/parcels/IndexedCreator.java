package parcels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator shared by the pager saved states; kind picks the class: 6 the ViewPager state
 * (app.pager), 7 the ViewPager2 state (app.viewpager).
 */
public final class IndexedCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public IndexedCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel source) {
        // Without a loader, null is passed on to the two-argument form.
        return createFromParcel(source, null);
    }

    @Override
    public Object createFromParcel(Parcel source, ClassLoader loader) {
        // Only kind 6 picks the ViewPager state. Every other kind, not just 7, gives the
        // ViewPager2 state.
        if (kind == 6) {
            return new app.pager.PagerSavedState(source, loader);
        }
        return new app.viewpager.PagerSavedState(source, loader);
    }

    @Override
    public Object[] newArray(int size) {
        // Must pick the same class as createFromParcel for the same kind.
        if (kind == 6) {
            return new app.pager.PagerSavedState[size];
        }
        return new app.viewpager.PagerSavedState[size];
    }
}
