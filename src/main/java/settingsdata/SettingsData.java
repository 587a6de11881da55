package settingsdata;

import org.json.JSONObject;

/** The crash reporter's settings as the server sent them, and when they expire. */
public final class SettingsData {
    public final JSONObject json;
    public final long expiresAt;

    public SettingsData(JSONObject json) {
        this.json = json;
        // A missing expires_at gives 0, which is already in the past, so behaviour 1 treats it as
        // expired.
        this.expiresAt = json.optLong("expires_at", 0L);
    }
}
