package com.google.android.gms.measurement.internal;

import android.util.Log;

/**
 * Stand-in for the measurement logger (play-services-measurement internals, not shipped): its log
 * channels.
 */
public class MeasurementLogger {
    public final Channel errors = new Channel(Log.ERROR);
    public final Channel verbose = new Channel(Log.VERBOSE);

    /** Writes messages at one log priority. */
    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, "FA", message);
        }

        public void log(String message, Object arg) {
            Log.println(priority, "FA", message + ": " + arg);
        }
    }
}
