package helper;

import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.lang.ref.WeakReference;

/**
 * Observes the lifecycle of a view's context, holding the view only weakly, and hands resume and
 * pause to its callbacks.
 */
public final class LifecycleHelper implements DefaultLifecycleObserver {
    /**
     * Held weakly, so this observer does not keep the view alive.
     */
    public final WeakReference<? extends View> viewRef;
    public DefaultLifecycleObserver onResumeCallback;
    public DefaultLifecycleObserver onPauseCallback;

    public LifecycleHelper(WeakReference<? extends View> viewRef) {
        this.viewRef = viewRef;
        View view = viewRef.get();
        // A view already collected at construction means nothing is observed.
        if (view != null) {
            BelsatroUtil.lifecycle().startContextLifecycleObserving(view.getContext(), this);
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        // Callbacks stop once the view is collected. Observing itself is never stopped here.
        if (this.viewRef.get() != null && this.onResumeCallback != null) {
            this.onResumeCallback.onResume(owner);
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        if (this.viewRef.get() != null && this.onPauseCallback != null) {
            this.onPauseCallback.onPause(owner);
        }
    }
}
