/*
 * Lifecycle observer that forwards lifecycle events to one target object and picks its behaviour
 * from the kind given at construction. For kind 0, destroy detaches the video view's player from
 * its player container. For any other kind the target is an ObserverBinding. Pause calls
 * addFlags(1) and runs its pending work. Resume runs its runnable at most once when flags equal
 * exactly 1, and destroy tears the binding down and unhooks it from its view and from context
 * lifecycle observing. onCreate, onStart and onStop do nothing.
 */
package app.video;

import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.activity.video.BelsatroVideoView;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import binding.ObserverBinding;

import java.lang.ref.WeakReference;

/**
 * Kind 0 targets a BelsatroVideoView; any other kind targets an ObserverBinding. The target cast
 * depends on matching these.
 */
public final class LifecycleCallback implements DefaultLifecycleObserver {

    public final int kind;

    public final Object target;

    /**
     * Nothing is checked here: a target whose class does not match the kind only fails, with
     * ClassCastException, when the first handled event casts it.
     */
    public LifecycleCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onDestroy(LifecycleOwner owner) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                BelsatroVideoView belsatroVideoView = (BelsatroVideoView) target;
                VideoEmbed videoEmbed = belsatroVideoView.player;
                // A view with no player has nothing to detach, so destroy does nothing for it.
                if (videoEmbed != null) {
                    videoEmbed.detachFrom(belsatroVideoView.playerContainer);
                    break;
                }
                break;
            default:
                ObserverBinding observerBinding = (ObserverBinding) target;
                // Teardown first repeats what onPause does (addFlags(1), runPending), but without
                // the attached check. It then drops runnable and pending so neither can be run
                // through this binding afterwards.
                observerBinding.addFlags(1);
                ObserverBinding.runPending(observerBinding);
                observerBinding.runnable = null;
                observerBinding.pending = null;
                WeakReference weakReference = (WeakReference) observerBinding.viewRef;
                View view = (View) weakReference.get();
                if (view != null) {
                    view.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) observerBinding.attachListener);
                    // The weak reference is read again because the view can be collected between
                    // the two reads; if it has been cleared, stopContextLifecycleObserving is
                    // skipped.
                    View view2 = (View) weakReference.get();
                    if (view2 != null) {
                        BelsatroUtil.lifecycle().stopContextLifecycleObserving(view2.getContext(), (DefaultLifecycleObserver) observerBinding.lifecycleObserver);
                        break;
                    }
                }
                break;
        }
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onPause(LifecycleOwner owner) {
        switch (this.kind) {
            case 0:
                break;
            default:
                ObserverBinding observerBinding = (ObserverBinding) this.target;
                // Bindings that are not attached are ignored on pause.
                if (observerBinding.attached) {
                    observerBinding.addFlags(1);
                    ObserverBinding.runPending(observerBinding);
                    break;
                }
                break;
        }
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onResume(LifecycleOwner owner) {
        switch (this.kind) {
            case 0:
                break;
            default:
                ObserverBinding observerBinding = (ObserverBinding) this.target;
                if (observerBinding.attached) {
                    int flags = observerBinding.flags;
                    // Run the pending action once, when flag 1 is the only one set
                    if ((flags & 1) == 1 && ((flags | 1) == 1)) {
                        Runnable runnable = observerBinding.runnable;
                        if (runnable != null && !observerBinding.executed) {
                            runnable.run();
                        }
                        // executed is set even when runnable is null, so this branch will not run
                        // a runnable again until something clears executed.
                        observerBinding.executed = true;
                    }
                    // -2 is every bit except bit 0, so flag 1 is cleared whether or not the
                    // runnable ran. The next resume only acts if flag 1 has been set again, for
                    // example by onPause.
                    observerBinding.flags &= -2;
                    break;
                }
                break;
        }
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStart(LifecycleOwner owner) {
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public final void onStop(LifecycleOwner owner) {
    }
}
