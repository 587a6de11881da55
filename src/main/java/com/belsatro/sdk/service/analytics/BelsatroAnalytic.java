/*
 * Represents one analytic event with an action name, a Bundle of key/value data and optional
 * lifecycle timing. Instances are made through CABuilder and passed to
 * BelsatroAnalyticService.log, either directly via log() or from the lifecycle callbacks once the
 * builder has registered the instance as an observer. ON_START and ON_PAUSE alternate to record
 * foreground and background spans, which the duration getters sum. ON_CREATE and ON_DESTROY log
 * the instance under a temporarily swapped action name. The fields are package-private so
 * CABuilder can fill them in place.
 */
package com.belsatro.sdk.service.analytics;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import logging.Logger2;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Analytics data for 1 action logging.
 * With data keys and lifecycle observing.
 */

@SuppressWarnings("UnusedReturnValue")
public class BelsatroAnalytic implements Cloneable, LifecycleObserver {

    String eventName;
    String actionName;
    /**
     * Action names chosen via CABuilder.setAction; the create and destroy callbacks check this
     * set, not actionName, to decide what to log.
     */
    final Set<String> lifecycleActions = new HashSet<>();
    boolean isObservingLifecycle = false;

    /**
     * Set by onStart or CABuilder.setStartTimeNow and cleared by onPause; non-null means a
     * foreground span is open.
     */
    Long startTime = null;
    /**
     * Set by onPause and cleared by onStart; non-null means a background span is open.
     */
    private Long pauseTime = null;

    /**
     * One entry in milliseconds per completed span, appended in event order.
     */
    private final List<Long> forgroundTimes = new ArrayList<>();
    private final List<Long> backgroundTimes = new ArrayList<>();

    final Bundle data = new Bundle();

    /**
     * Package-private so that instances are made through event() and CABuilder.
     */
    BelsatroAnalytic() {
        // do nothing
    }

    public static CABuilder event(String eventName) {
        return new CABuilder(eventName);
    }

    /**
     * Logs this same object with actionName swapped, then restores it; listeners see the swapped
     * name only during their callback, and a listener that keeps the reference later reads the
     * restored name.
     */
    private void logClone(String actionName) {
        String tmpString = this.actionName;
        this.actionName = actionName;
        BelsatroAnalyticService.log(this);
        this.actionName = tmpString;
    }

    /* GETTERS */

    @Nullable
    public String getAction() {
        return actionName;
    }

    @Nullable
    public Long getBackgroundDuration() {
        // Null rather than zero when no background span has completed, so toString can leave the
        // line out.
        if(backgroundTimes.isEmpty()) return null;
        long bgTotal = 0L;
        for(long bg : backgroundTimes) {
            bgTotal += bg;
        }
        return bgTotal;
    }

    public Bundle getData() {
        return data;
    }

    public String getEventName() {
        return eventName;
    }

    @Nullable
    public Long getForegroundDuration() {
        if(forgroundTimes.isEmpty()) return null;
        long fgTotal = 0L;
        for(Long fg : forgroundTimes) {
            fgTotal += fg;
        }
        return fgTotal;
    }

    /**
     * Used as the log tag for this instance, e.g. event "video" with action "start" gives
     * "CAA[video]:[start]".
     */
    String getTag() {
        return String.format("CAA[%s]:[%s]", eventName, actionName);
    }

    /* LOG OPTIONS */

    public void log() {
        BelsatroAnalyticService.log(this);
    }

    /* LIFECYCLE*/

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        Logger2.d(getTag(), "Observer: onCreate()");
        // OPEN wins over START when both were set, so only one of them is logged.
        if(this.lifecycleActions.contains(CAAction.OPEN)) {
            logClone(CAAction.OPEN);
        } else if(this.lifecycleActions.contains(CAAction.START)) {
            logClone(CAAction.START);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Logger2.d(getTag(), "Observer: onDestroy()");
        // CLOSE takes precedence over END, mirroring onCreate.
        if(lifecycleActions.contains(CAAction.CLOSE)) {
            logClone(CAAction.CLOSE);
        } else if(lifecycleActions.contains(CAAction.END)) {
            logClone(CAAction.END);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Stays -1 when no span was open, e.g. a pause without a preceding start, and is then used
        // only in the debug line.
        long fgTime = -1;
        if(startTime != null) {
            // Example: started at 1000 ms and paused at 4500 ms records a 3500 ms foreground span.
            fgTime = System.currentTimeMillis() - this.startTime;
            forgroundTimes.add(fgTime);
            this.startTime = null;
        }
        // Marks the start of the background span that the next onStart closes.
        this.pauseTime = System.currentTimeMillis();
        Logger2.d(getTag(), "Observer: onPause() onTop[%s]", BelsatroUtil.time().logTime(fgTime));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Logger2.d(getTag(), "Observer: onResume()");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Closes the background span opened by onPause and then opens a foreground span; the first
        // onStart has no pauseTime, so it only records startTime.
        long bgTime = -1;
        if(pauseTime != null) {
            bgTime = System.currentTimeMillis() - this.pauseTime;
            backgroundTimes.add(bgTime);
            this.pauseTime = null;
        }
        // Overwrites any start time set earlier by CABuilder.setStartTimeNow.
        this.startTime = System.currentTimeMillis();
        Logger2.d(getTag(), "Observer: onStart() bg time[%s]", BelsatroUtil.time().logTime(bgTime));
    }

    /* OVERRIDES */

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AnalyticAction");

        builder.append(String.format("\nEvent[%s]: %s", eventName, actionName));

        Long fgTotal = getForegroundDuration();
        if(fgTotal != null) {
            builder.append(String.format("\n\tduration[%s]", BelsatroUtil.time().logTime(fgTotal)));
        }

        Long bgTotal = getBackgroundDuration();
        if(bgTotal != null) {
            builder.append(String.format("\n\tbg[%s]", BelsatroUtil.time().logTime(bgTotal)));
        }

        // Bundle.get returns each value as an Object, so ints, longs and strings all print through
        // their toString.
        for(String key : this.data.keySet()) {
            builder.append("\n\t");
            builder.append(key);
            builder.append(":");
            builder.append(this.data.get(key));
        }

        return builder.toString();
    }

}
