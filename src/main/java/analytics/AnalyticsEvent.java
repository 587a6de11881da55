package analytics;

import androidx.lifecycle.LifecycleOwner;

import logging.Logger2;

/**
 * Builds and sends one analytics event of a category: params, the actions it logs, a timer and the
 * screen lifecycle it follows.
 */
public class AnalyticsEvent extends AnalyticsEventBuilder {

    public AnalyticsEvent() {
    }

    public AnalyticsEvent(String category) {
        this.category = category;
    }

    /** A null key or value adds nothing; a value over 100 characters is logged and cut to 100. */
    public AnalyticsEvent putParam(String key, String value) {
        if (key == null || value == null) return this;
        // For example, a 130-character value is logged and stored as its first 100 characters.
        if (value.length() > 100) {
            Logger2.w(getTag(), "Analytic key[%s] value[%s] too long: %d / 100", key, value, value.length());
            value = value.substring(0, 100);
        }
        params.putString(key, value);
        return this;
    }

    public AnalyticsEvent put(String key, String value) {
        return putParam(key, value);
    }

    public AnalyticsEvent addParam(String key, String value) {
        return putParam(key, value);
    }

    public AnalyticsEvent extra(String key, String value) {
        return putParam(key, value);
    }

    public AnalyticsEvent addField(String key, String value) {
        return putParam(key, value);
    }

    public AnalyticsEvent setSource(String source) {
        return putParam("source", source);
    }

    /** The first action becomes the event's action unless one is set; all go to the lifecycle actions. */
    public AnalyticsEvent addActions(String... names) {
        if (action == null && names.length > 0) {
            action = names[0];
        }
        for (String name : names) actions.add(name);
        return this;
    }

    public AnalyticsEvent setActions(String... names) {
        return addActions(names);
    }

    public AnalyticsEvent setAction(String... names) {
        return addActions(names);
    }

    public AnalyticsEvent setEvents(String... names) {
        return addActions(names);
    }

    public AnalyticsEvent setEventNames(String... names) {
        return addActions(names);
    }

    /** Sets the action the event ends with, e.g. "success" or "cancel". */
    public AnalyticsEvent setResult(String result) {
        // Replaces any action taken from addActions. The lifecycle actions set is left as it is.
        this.action = result;
        return this;
    }

    public AnalyticsEvent mark(String result) {
        return setResult(result);
    }

    public AnalyticsEvent startTimer() {
        this.startTime = System.currentTimeMillis();
        return this;
    }

    public AnalyticsEvent start() {
        return startTimer();
    }

    /** Sends the event with the time since the timer started as "duration". */
    public void finish() {
        // Without startTimer, no duration is added. Clearing the timer means a second finish sends
        // again without a duration. For example, a timer started at 1000 ms and finished at 3500
        // ms gives a duration of 2500.
        if (startTime != null) {
            params.putLong("duration", System.currentTimeMillis() - startTime);
            startTime = null;
        }
        send();
    }

    public void send() {
        Analytics.send(this);
    }

    public void dispatch() {
        send();
    }

    /** Follows the owner's lifecycle, logging the open/close actions. */
    public void send(LifecycleOwner owner) {
        if (owner == null) {
            Logger2.w(getTag(), "Unable to observe to Lifecycle");
            return;
        }
        // Nothing is sent here. An owner already past create gets ON_CREATE replayed when the
        // observer is added, so open/start is still logged.
        owner.getLifecycle().addObserver(this);
        Logger2.d(getTag(), "Started observing lifecycle");
    }

    public void track(LifecycleOwner owner) {
        send(owner);
    }

    public void bindTo(LifecycleOwner owner) {
        send(owner);
    }

    public String logTag() {
        return getTag();
    }
}
