package settings;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import org.json.JSONObject;

import settingsdata.SettingsData;

/** The crash reporter's clock and default settings; as a continuation it ends a settings load. */
public final class SettingsDefaults implements Continuation {
    /** Default settings stay valid this long. */
    public static final long CACHE_DURATION_MILLIS = 3600_000L;
    public final int kind;

    public SettingsDefaults(int kind) {
        this.kind = kind;
    }

    /**
     * Wall-clock time, on the same base as expires_at.
     */
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static SettingsData defaultsFor(SettingsDefaults clock) {
        JSONObject json = new JSONObject();
        try {
            // Defaults expire one hour after they are made: made at 1,000,000 ms, they expire at
            // 4,600,000.
            json.put("expires_at", clock.currentTimeMillis() + CACHE_DURATION_MILLIS);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return new SettingsData(json);
    }

    @Override
    public Object then(Task task) {
        return null;
    }
}
