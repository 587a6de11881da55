package analytics;

import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import logging.Logger2;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One analytics event: its category, the action it is logged under, the actions it logs on the
 * lifecycle of the screen it observes (open/start on create, close/end on destroy) and its params.
 * Values are capped at 100 characters by the callers.
 */
public class AnalyticsEventBuilder implements LifecycleObserver {

    public String category;
    public String action;
    /**
     * Keeps insertion order and no duplicates. Only open, start, close and end have an effect in
     * the lifecycle callbacks.
     */
    public final Set<String> actions = new LinkedHashSet<>();
    public final Bundle params = new Bundle();
    /**
     * Shared by the event timer (startTimer/finish) and the foreground timer (onStart/onPause). It
     * is null when neither timer runs.
     */
    public Long startTime;

    /** Time spent in the foreground, summed over every start/pause cycle. */
    public long foregroundTime;

    public String getTag() {
        return String.format("CAA[%s]:[%s]", category, action);
    }

    /** Sends this event under another action and puts the old one back. */
    void sendAs(String otherAction) {
        // The swap only lasts through the synchronous part of send. Analytics.send serializes the
        // event before it returns, so the stored row has otherAction and this event gets its old
        // action back.
        String old = this.action;
        this.action = otherAction;
        Analytics.send(this);
        this.action = old;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        // "open" wins over "start", and at most one of them is sent per create.
        if (actions.contains("open")) {
            sendAs("open");
        } else if (actions.contains("start")) {
            sendAs("start");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Overwrites any start time set by startTimer.
        startTime = System.currentTimeMillis();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (startTime != null) {
            // For example, cycles of 3000 ms and 2000 ms give a foregroundTime of 5000.
            foregroundTime += System.currentTimeMillis() - startTime;
            startTime = null;
        }
        Logger2.d(getTag(), "Observer: onPause() onTop[%d ms]", foregroundTime);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // "close" wins over "end", and at most one of them is sent per destroy.
        if (actions.contains("close")) {
            sendAs("close");
        } else if (actions.contains("end")) {
            sendAs("end");
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("AnalyticAction\nEvent[").append(category).append("]: ").append(action);
        for (String key : params.keySet()) {
            builder.append("\n\t").append(key).append(':').append(params.get(key));
        }
        return builder.toString();
    }
}
