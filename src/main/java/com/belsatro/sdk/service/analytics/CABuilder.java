/*
 * Fills one BelsatroAnalytic through chained calls: the addData overloads write into its Bundle,
 * setAction sets the action name and lifecycle actions, and log or build end the chain.
 * startObservingLifecycle registers the analytic as an observer of a LifecycleOwner so that its
 * callbacks time and log it, and stopObservingLifecycle undoes this. Builders are made by
 * BelsatroAnalytic.event.
 */
package com.belsatro.sdk.service.analytics;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import logging.Logger2;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Arrays;
import java.util.Map;

/**
 * Builds one BelsatroAnalytic in place; build() returns that same instance, so later addData calls
 * still change an object already handed out.
 */
public class CABuilder {

    private BelsatroAnalytic analyticAction;

    CABuilder(String eventName) {
        this.analyticAction = new BelsatroAnalytic();
        this.analyticAction.eventName = eventName;
    }

    /* ADD DATA OPTIONS */

    public CABuilder addData(String key, int value) {
        // A null key is ignored and the chain continues.
        if (key == null) return this;
        this.analyticAction.data.putInt(key, value);
        return this;
    }

    public CABuilder addData(String key, long value) {
        if (key == null) return this;
        this.analyticAction.data.putLong(key, value);
        return this;
    }

    public CABuilder addData(String key, @Nullable String value) {
        // A null value is dropped, so the key stays absent rather than being stored as null.
        if (key == null || value == null) return this;
        int maxLength = 100;
        // Strings longer than 100 characters are cut to the first 100, e.g. a 150-character value
        // keeps characters 0 to 99.
        if (value.length() > maxLength) {
            Logger2.w(analyticAction.getTag(), "Analytic key[%s] value[%s] too long: %d / 100", key, value, value.length());
            value = value.substring(0, maxLength);
        }
        this.analyticAction.data.putString(key, value);
        return this;
    }

    public CABuilder addData(Map<String, String> valueMap) {
        // Values are stored without length checks, unlike the single-string overload, and keys
        // already present are overwritten.
        for (String key : valueMap.keySet()) {
            this.analyticAction.data.putString(key, valueMap.get(key));
        }
        return this;
    }

    public BelsatroAnalytic build() {
        return this.analyticAction;
    }

    /* LOG OPTIONS */

    public void log() {
        BelsatroAnalyticService.log(this.analyticAction);
    }

    /* LIFECYCLE */

    @Retention(RetentionPolicy.SOURCE)
    @interface LifecycleSupportedActions {
    }

    public CABuilder setAction(@LifecycleSupportedActions String ... actionName) {
        // Only the first name given becomes actionName, and only if none was set; later calls just
        // add to the lifecycle set. Example: setAction(OPEN, CLOSE) sets actionName "open" and
        // enables logging on both create and destroy.
        if (this.analyticAction.actionName == null && actionName.length > 0) {
            this.analyticAction.actionName = actionName[0];
        }
        this.analyticAction.lifecycleActions.addAll(Arrays.asList(actionName));
        return this;
    }

    public CABuilder setStartTimeNow() {
        // Opens a foreground span as onStart would, so the next onPause turns it into a recorded
        // duration.
        this.analyticAction.startTime = System.currentTimeMillis();
        return this;
    }

    public void startObservingLifecycle(LifecycleOwner lifecycleOwner) {
        // The flag changes only when the utility reports success.
        if (BelsatroUtil.Lifecycle().startLifecycleObserving(lifecycleOwner, this.analyticAction)) {
            this.analyticAction.isObservingLifecycle = true;
            Logger2.d(this.analyticAction.getTag(), "Started observing lifecycle");
        } else {
            Logger2.w(this.analyticAction.getTag(), "Unable to observe to Lifecycle");
        }
    }

    public CABuilder stopObservingLifecycle(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner == null) {
            Logger2.w(this.analyticAction.getTag(), "Was unable to stop lifecycle observing, no weak activity reference");
            // Returns null instead of the builder when the owner is null, so the chain cannot
            // continue in that case.
            return null;
        } else if (!BelsatroUtil.Lifecycle().stopLifecycleObserving(lifecycleOwner, this.analyticAction)) {
            Logger2.w(this.analyticAction.getTag(), "Was unable to stop lifecycle observing");
        } else {
            this.analyticAction.isObservingLifecycle = false;
        }
        return this;
    }

}
