/*
 * Base for pager adapters. Subclasses supply item lifecycle and state restore, while this class
 * keeps the data-set observers and a single pager observer.
 */
package app.pager;

import androidx.fragment.app.Fragment;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.ViewGroup;


public abstract class ObservableAdapter {
    public final DataSetObservable observable = new DataSetObservable();
    public DataSetObserver observer;

    public abstract void destroyItem(int position, Fragment panel);

    public abstract void finishUpdate();

    public abstract void restoreState(Parcelable state, ClassLoader loader);

    public abstract void startUpdate(ViewGroup container);

    /**
     * The assignment is made under the instance lock, the same monitor that any synchronized code
     * on this adapter uses.
     */
    public final void setViewPagerObserver(DataSetObserver observer) {
        synchronized(this) {
            this.observer = observer;
        }
    }
}
