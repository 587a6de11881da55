/*
 * CardView that registers itself as a lifecycle observer of its context through
 * BelsatroUtil.Lifecycle(). It starts observing on construction and again on reattach, and stops
 * on window detach and on ON_DESTROY. Lifecycle events reach overridable callbacks that log only
 * when a log tag is set. ON_START and ON_DESTROY also run optional Runnables set through
 * onStart(Runnable) and onDestroy(Runnable). The isObservingLifecycle flag keeps
 * onAttachedToWindow from registering twice.
 */
package com.belsatro.sdk.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.belsatro.sdk.R;
import logging.Logger2;
import com.belsatro.sdk.util.engine.BelsatroUtil;

/**
 * Extends CardView and handles the lifecycle.
 */
public class BelsatroLifecycleCardView extends CardView implements LifecycleObserver {

    /**
     * Read from the log_tag XML attribute or set by setLogTag. When it is null or empty, debug
     * logging is off, but warnings still use getLogTag().
     */
    protected String logTag = null;

    /**
     * Set true only after a successful start and false only after a successful stop. A failed stop
     * leaves it true.
     */
    private boolean isObservingLifecycle = false;

    private Runnable runOnDestroy;

    private Runnable runOnStart;

    // region Constructors
    public BelsatroLifecycleCardView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public BelsatroLifecycleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BelsatroLifecycleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }
    // endregion

    private void init(Context context, @Nullable AttributeSet attrs, int defStyle) {
        if(attrs != null) {
            // Reads the BelsatroLifecycleFrameLayout styleable, so the same log_tag attribute
            // serves this card view.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BelsatroLifecycleFrameLayout, defStyle, 0);
            logTag = typedArray.getString(R.styleable.BelsatroLifecycleFrameLayout_log_tag);
            typedArray.recycle();
        }

        // Observing starts at construction, before any attach. onAttachedToWindow then skips the
        // start unless a detach has stopped it.
        startObservingLifecycle();
    }

    private void log(String message, Object... args) {
        if(!TextUtils.isEmpty(logTag)) {
            // Logger2.d is called with a null first argument, followed by the tag and message.
            Logger2.d(null, getLogTag(), message, args);
        }
    }

    @SuppressWarnings("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void destroy() {
        onDestroy();
        stopObservingLifecycle();
        if(runOnDestroy != null) runOnDestroy.run();
    }

    @Nullable
    @SuppressWarnings("unused")
    public LifecycleOwner getLifecycleOwner() {
        // Returns the context only when that context itself implements LifecycleOwner. A wrapping
        // context that doesn't implement it gives null.
        Context context = getContext();
        if(context instanceof LifecycleOwner) {
            return ((LifecycleOwner)context);
        }

        return null;
    }

    protected String getLogTag() {
        // Example: logTag "feed" gives "CLF-feed", null gives "CLF", and an empty string gives
        // "CLF-".
        return "CLF" + ((logTag != null) ? "-" + logTag : "");
    }

    public boolean isObservingLifecycle() { return isObservingLifecycle; }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Re-registers after onDetachedFromWindow has stopped observing, so a view moved between
        // parents keeps getting events.
        if(!isObservingLifecycle()) {
            startObservingLifecycle();
        }
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        log("Observer: onCreate()");
    }

    /**
     * Not annotated itself. It is reached only through destroy() on ON_DESTROY.
     */
    @CallSuper
    public void onDestroy() {
        log("Observer: onDestroy()");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopObservingLifecycle();
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        log("Observer: onPause()");
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        log("Observer: onResume()");
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        log("Observer: onStart()");

        // Runs on every ON_START the view receives while observing, after the log line.
        if(runOnStart != null) runOnStart.run();
    }

    @CallSuper
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        log("Observer: onStop()");
    }

    protected void setLogTag(String tag) {
        this.logTag = tag;
    }

    protected void startObservingLifecycle() {
        // The utility reports success as a boolean. On failure only a warning is logged and the
        // flag stays false.
        if(BelsatroUtil.Lifecycle().startContextLifecycleObserving(getContext(), this)) {
            log("Started observing lifecycle");
            isObservingLifecycle = true;
        } else {
            Logger2.w(getLogTag(), "Unable to observe to Lifecycle");
        }
    }

    protected void stopObservingLifecycle() {
        if(BelsatroUtil.Lifecycle().stopContextLifecycleObserving(getContext(), this)) {
            isObservingLifecycle = false;
        } else {
            Logger2.w(getLogTag(), "Was unable to stop lifecycle observing");
        }
    }

    @SuppressWarnings("unused")
    public void onDestroy(Runnable run) {
        runOnDestroy = run;
    }

    @SuppressWarnings("unused")
    public void onStart(Runnable run) {
        runOnStart = run;
    }
}
