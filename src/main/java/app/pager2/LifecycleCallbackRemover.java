/*
 * Cancels a posted runnable when its lifecycle owner is destroyed.
 */
package app.pager2;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;


public final class LifecycleCallbackRemover implements LifecycleEventObserver {
    public final Handler handler;
    public final Runnable callback;

    public LifecycleCallbackRemover(Handler handler, Runnable callback) {
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Every other event is ignored; on destroy it removes any pending posts of callback from
        // handler, then detaches itself so this runs only once.
        if(event == Lifecycle.Event.ON_DESTROY) {
            handler.removeCallbacks(callback);
            source.getLifecycle().removeObserver(this);
        }
    }
}
