package g9;

import android.content.SharedPreferences;

import java.util.Date;

/** Remote Config's fetch metadata in shared preferences (ConfigMetadataClient): a the preferences, b their lock. */
public final class j_2 {
    /** No realtime backoff in force. */
    public static final Date f = new Date(-1L);
    public final SharedPreferences a;
    /**
     * Every write takes this lock, so writes from different threads do not interleave.
     */
    public final Object b = new Object();

    public j_2(SharedPreferences preferences) {
        this.a = preferences;
    }

    /** Records the realtime stream's failure count and when its backoff ends. */
    public void e(int failedStreams, Date backoffEnd) {
        synchronized (b) {
            // Count and end time go in one edit, so they are applied together.
            a.edit().putInt("num_failed_realtime_streams", failedStreams).putLong("realtime_backoff_end_time_in_millis", backoffEnd.getTime()).apply();
        }
    }

    /** Records the last fetch as failed. */
    public void f() {
        synchronized (b) {
            // Status 1 marks a failed fetch. g writes 2 for a throttled one.
            a.edit().putInt("last_fetch_status", 1).apply();
        }
    }

    /** Records the last fetch as throttled. */
    public void g() {
        synchronized (b) {
            a.edit().putInt("last_fetch_status", 2).apply();
        }
    }
}
