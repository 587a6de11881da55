/*
 * Tracks whether a view has a usable context, meaning it is attached to a window and, while
 * foreground is required, its context lifecycle is resumed. Each reason for being unusable is one
 * bit in invalidContextFlags. The valid field and the onGainContext and onLoseContext callbacks
 * change only on transitions between usable and unusable. The view is held weakly; attach and
 * detach events drive the window bit, and the context lifecycle is observed only while the view is
 * attached. detach() drops the callbacks and listeners, and ON_DESTROY calls it automatically.
 */
package com.belsatro.sdk.util.view;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.lang.ref.WeakReference;

@SuppressWarnings("unused, WeakerAccess")
public final class ViewLifecycle {

    // All the option we have.
    private static final int INVALID_CONTEXT_LIFECYCLE = 1;

    /**
     * Second bit, value 2, set while the view is not attached to a window.
     */
    private static final int INVALID_CONTEXT_WINDOW_ATTACH = 1 << 1;

    /**
     * Zero means usable. Each set bit is one outstanding reason against it.
     */
    private int invalidContextFlags;

    /**
     * Weak reference, so the view can be collected. After that, the view-dependent steps do
     * nothing.
     */
    private final WeakReference<View> weakView;

    private final View.OnAttachStateChangeListener onAttachStateChangeListener = new View.OnAttachStateChangeListener() {

        @Override
        public void onViewAttachedToWindow(View v) {
            // Gains context only when being detached was the sole reason against it. If the
            // lifecycle bit is still set, attaching alone does not make it usable.
            if(isOnlyInvalidContextFlag(INVALID_CONTEXT_WINDOW_ATTACH)) {
                onValidContext();
            }

            clearInvalidContextFlag(INVALID_CONTEXT_WINDOW_ATTACH);
            // Lifecycle observing starts only once the view is attached and is stopped again on
            // detach.
            attachContextLifecycle();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            detachContextLifecycle();
            setInvalidContextFlag(INVALID_CONTEXT_WINDOW_ATTACH);
            onInvalidContext();
        }
    };

    /**
     * Lifecycle observer to watch for onDestroy so we can automatically detach from the view
     * and the dispatcher.
     */
    private final LifecycleObserver lifecycleObserver = new LifecycleObserver() {
        @SuppressWarnings("unused")
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            // Marks the context unusable for good, fires the lose callback, then unregisters
            // everything through detach().
            setInvalidContextFlag(INVALID_CONTEXT_LIFECYCLE);
            onInvalidContext();
            detach();
        }

        @SuppressWarnings("unused")
        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            // With foregroundRequired off, pause and resume do not affect the state.
            if(!foregroundRequired) return;
            setInvalidContextFlag(INVALID_CONTEXT_LIFECYCLE);
            onInvalidContext();
        }

        @SuppressWarnings("unused")
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            if(!foregroundRequired) return;
            // Gains context only if the lifecycle bit was the sole reason. A resume while the view
            // is detached just clears that bit.
            if(isOnlyInvalidContextFlag(INVALID_CONTEXT_LIFECYCLE)) {
                onValidContext();
            }

            clearInvalidContextFlag(INVALID_CONTEXT_LIFECYCLE);
        }
    };

    private Runnable onGainContext;

    private Runnable onLoseContext;

    /**
     * Defaults to true, so a paused context counts as unusable unless the caller turns this off.
     */
    private boolean foregroundRequired = true;

    /**
     * Updated by onValidContext and onInvalidContext, not recomputed from the flags on every
     * change.
     */
    private boolean valid;

    private ViewLifecycle(WeakReference<View> weakView) {
        this.weakView = weakView;
        View view = weakView.get();
        if(view != null) {
            // The lifecycle bit is set even for an attached view, so a new instance always starts
            // invalid until an ON_RESUME or a setForegroundRequired(false) clears that bit.
            setInvalidContextFlag(INVALID_CONTEXT_LIFECYCLE);
            if(view.isAttachedToWindow()) {
                clearInvalidContextFlag(INVALID_CONTEXT_WINDOW_ATTACH);
                attachContextLifecycle();
            } else {
                setInvalidContextFlag(INVALID_CONTEXT_WINDOW_ATTACH);
            }

            valid = invalidContextFlags == 0;
            // The listener is added even when the view starts detached, so a later attach begins
            // lifecycle observing.
            view.addOnAttachStateChangeListener(onAttachStateChangeListener);
        }
    }

    public static ViewLifecycle attach(View view) {
        return new ViewLifecycle(new WeakReference<>(view));
    }

    private void attachContextLifecycle() {
        View view = weakView.get();
        if(view != null) {
            BelsatroUtil.lifecycle().startContextLifecycleObserving(view.getContext(), lifecycleObserver);
        }
    }

    private void clearInvalidContextFlag(int invalidContextState) {
        invalidContextFlags &= ~invalidContextState;
    }

    private void detachContextLifecycle() {
        View view = weakView.get();
        if(view != null) {
            BelsatroUtil.lifecycle().stopContextLifecycleObserving(view.getContext(), lifecycleObserver);
        }
    }

    private boolean isOnlyInvalidContextFlag(int invalidContextState) {
        // Requires every bit of the argument to be set and no other bit. With flags 3 and argument
        // 2: (3 & 2) == 2 holds, but (3 | 2) == 3 is not 2, so the result is false. With flags 2
        // it is true.
        return ((invalidContextFlags & invalidContextState) == invalidContextState) &&
                ((invalidContextFlags | invalidContextState) == invalidContextState);
    }

    private void onInvalidContext() {
        // Runs onLoseContext only on a usable-to-unusable transition. valid becomes false even
        // when no callback is set.
        if(onLoseContext != null && valid) onLoseContext.run();
        valid = false;
    }

    private void onValidContext() {
        if(onGainContext != null && !valid) onGainContext.run();
        valid = true;
    }

    private void setInvalidContextFlag(int invalidContextState) {
        invalidContextFlags |= invalidContextState;
    }

    /**
     * Clears both callbacks before unregistering, so no later event can run them. When the view is
     * already gone, only the callbacks are cleared.
     */
    public void detach() {
        onGainContext = null;
        onLoseContext = null;
        View view = weakView.get();
        if(view != null) {
            view.removeOnAttachStateChangeListener(onAttachStateChangeListener);
            detachContextLifecycle();
        }
    }

    /**
     * @return - Return true if the view currently has a valid context.
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * Should the lifecycle require the foreground state?
     * @param foregroundRequired - If this is false we only care about window state.
     * @return - Return self.
     */
    public ViewLifecycle setForegroundRequired(boolean foregroundRequired) {
        this.foregroundRequired = foregroundRequired;
        // Clears the lifecycle bit but does not recompute valid or run onGainContext. Those follow
        // at the next attach event that finds the window bit as the only flag.
        if(!foregroundRequired) clearInvalidContextFlag(INVALID_CONTEXT_LIFECYCLE);
        return this;
    }

    public ViewLifecycle setOnGainContext(Runnable onGainContext) {
        this.onGainContext = onGainContext;
        return this;
    }

    public ViewLifecycle setOnLoseContext(Runnable onLoseContext) {
        this.onLoseContext = onLoseContext;
        return this;
    }
}
