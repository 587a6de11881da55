package app.lifecycle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import logging.Logger2;

/**
 * Frame layout that observes the lifecycle of its context. Subclasses set lifecycleTag (the optional
 * log tag) and call initLifecycle() from their constructor.
 */
public class LifecycleAwareView extends FrameLayout implements DefaultLifecycleObserver {

    public String lifecycleTag;
    /** Whether observation is registered, so attaching retries only after a failed or stopped one. */
    public boolean isAttached;
    public Runnable onDestroyCallback;

    public LifecycleAwareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Writes nothing when lifecycleTag is null or empty, while errors are always logged.
     */
    public final void log(String msg, Object... args) {
        if (!TextUtils.isEmpty(lifecycleTag)) {
            Logger2.log(getLogTag(), msg, 0, false, args);
        }
    }

    /**
     * isAttached is set only when observing started; after a failure it stays false, so the next
     * window attach tries again.
     */
    public final void initLifecycle() {
        if (BelsatroUtil.lifecycle().startContextLifecycleObserving(getContext(), this)) {
            log("Started observing lifecycle");
            isAttached = true;
        } else {
            Logger2.e(getLogTag(), "Unable to observe to Lifecycle");
        }
    }

    /**
     * If stopping fails, isAttached stays true, so a later attach will not register again.
     */
    public final void stopLifecycle() {
        if (BelsatroUtil.lifecycle().stopContextLifecycleObserving(getContext(), this)) {
            isAttached = false;
        } else {
            Logger2.e(getLogTag(), "Was unable to stop lifecycle observing");
        }
    }

    public LifecycleOwner getLifecycleOwner() {
        Context context = getContext();
        // Null when the context is not itself a LifecycleOwner.
        return (context instanceof LifecycleOwner) ? (LifecycleOwner) context : null;
    }

    public String getLogTag() {
        // E.g. tag "Feed" gives "CLF-Feed", a null tag gives "CLF" and an empty tag gives "CLF-".
        return "CLF" + (lifecycleTag != null ? "-" + lifecycleTag : "");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isAttached) {
            initLifecycle();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Every detach tries to stop; a reattach starts observing again only once isAttached is
        // false.
        stopLifecycle();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        log("Observer: onDestroy()");
        // Observation is stopped before the callback runs, so the callback sees isAttached already
        // cleared when stopping succeeded.
        stopLifecycle();
        if (onDestroyCallback != null) {
            onDestroyCallback.run();
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        log("Observer: onPause()");
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        log("Observer: onResume()");
    }

    public void setOnDestroy(Runnable onDestroyCallback) {
        this.onDestroyCallback = onDestroyCallback;
    }
}
