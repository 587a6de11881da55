/*
 * A frame layout that observes the lifecycle of its context through BelsatroUtil.lifecycle(),
 * starting at construction and again on attach if not already observing, and stopping on detach
 * and on destroy. The observingLifecycle flag follows the result of those start and stop calls.
 * The onStart and onDestroy events run optional callbacks; other events only log. Debug logs
 * appear only when a log tag is set, from the XML attribute or setLogTag, while errors are always
 * logged.
 */
package com.belsatro.sdk.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import logging.Logger2;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import data.loader.StyleableIds;

/**
 * Frame layout with lifecycle observation.
 */
public class BelsatroLifecycleFrameLayout extends FrameLayout implements DefaultLifecycleObserver {

    public Runnable onStartCallback;
    public Runnable onDestroyCallback;
    public String logTag = null;
    public boolean observingLifecycle = false;

    public BelsatroLifecycleFrameLayout(@NonNull Context context) {
        super(context);
        startObservingLifecycle();
    }

    public BelsatroLifecycleFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // The tag is read from index 0 of the StyleableIds.tintAttrs set; when the attribute
            // is absent getString gives null and debug logging stays off.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.tintAttrs, 0, 0);
            logTag = a.getString(0);
            a.recycle();
        }
        startObservingLifecycle();
    }

    public final void logDebug(String msg, Object... args) {
        // Only debug output is gated by the tag; Logger2.e calls elsewhere log regardless.
        if (!TextUtils.isEmpty(logTag)) {
            Logger2.log(getLogTag(), msg, 0, false, args);
        }
    }

    public final void startObservingLifecycle() {
        // The flag is set only on success; after a failure it stays false so onAttachedToWindow
        // tries again.
        if(BelsatroUtil.lifecycle().startContextLifecycleObserving(getContext(), this)) {
            logDebug("Started observing lifecycle");
            observingLifecycle = true;
        } else {
            Logger2.e(getLogTag(), "Unable to observe to Lifecycle");
        }
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        logDebug("Observer: onCreate()");
    }

    public LifecycleOwner getLifecycleOwner() {
        Context context = getContext();
        // Returns null when the context does not itself implement LifecycleOwner.
        return (context instanceof LifecycleOwner) ? (LifecycleOwner) context : null;
    }

    public String getLogTag() {
        // For a tag of "map" this gives "CLF-map"; with no tag it gives "CLF".
        return "CLF" + (logTag != null ? "-" + logTag : "");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts observation after an earlier failure or after a detach stopped it, so a view
        // attached again gets events again.
        if(!observingLifecycle) {
            startObservingLifecycle();
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        logDebug("Observer: onDestroy()");
        // Observation is stopped before the destroy callback runs.
        if(BelsatroUtil.lifecycle().stopContextLifecycleObserving(getContext(), this)) {
            observingLifecycle = false;
        } else {
            Logger2.e(getLogTag(), "Was unable to stop lifecycle observing");
        }

        if (onDestroyCallback != null) {
            onDestroyCallback.run();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detached view stops receiving lifecycle events.
        if(BelsatroUtil.lifecycle().stopContextLifecycleObserving(getContext(), this)) {
            observingLifecycle = false;
        } else {
            Logger2.e(getLogTag(), "Was unable to stop lifecycle observing");
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        logDebug("Observer: onPause()");
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        logDebug("Observer: onResume()");
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        logDebug("Observer: onStart()");
        if (onStartCallback != null) {
            onStartCallback.run();
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        logDebug("Observer: onStop()");
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public void setOnDestroy(Runnable onDestroyCallback) {
        this.onDestroyCallback = onDestroyCallback;
    }

    public void setOnStart(Runnable onStartCallback) {
        this.onStartCallback = onStartCallback;
    }
}
