package app.callback;

import android.content.Context;
import android.content.SharedPreferences;

import logging.Logger2;

/**
 * The SDK's stored settings (BelsatroSdk.preferences), kept in the "belsatro_sdk_preferences"
 * shared preferences. Writing null removes the key, so later reads give their default; writes are
 * applied asynchronously.
 */
public final class PreferenceStore {

    /**
     * Typed Object; prefs() casts it back to SharedPreferences on every call.
     */
    public final Object sharedPreferences;

    public PreferenceStore(Context context) {
        // MODE_PRIVATE: only this app can read the file.
        this.sharedPreferences = context.getSharedPreferences("belsatro_sdk_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Only logs; the caller must still return defaultValue itself.
     */
    public static void logUnavailable(Object defaultValue, String key) {
        Logger2.w("PreferenceStore", "Preferences not available, [%s] gives default %s", key, defaultValue);
    }

    private SharedPreferences prefs() {
        return (SharedPreferences) sharedPreferences;
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    /**
     * Returns defaultValue itself, which may be null, when the key is absent.
     */
    public Boolean getBoolean(String key, Boolean defaultValue) {
        // The contains check lets a null default come back for an absent key. getBoolean alone
        // needs a primitive default and would give false. E.g. absent key with default null
        // returns null.
        if (!prefs().contains(key)) return defaultValue;
        return prefs().getBoolean(key, defaultValue != null && defaultValue);
    }

    /**
     * Argument order is (default, key), the reverse of getString.
     */
    public int getInt(int defaultValue, String key) {
        return prefs().getInt(key, defaultValue);
    }

    public long getLong(long defaultValue, String key) {
        return prefs().getLong(key, defaultValue);
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs().edit();
        // Null removes the key, so the next read returns the caller's default.
        if (value == null) editor.remove(key);
        else editor.putString(key, value);
        // apply updates memory at once and writes the disk later; write failures are not reported.
        editor.apply();
    }

    public void putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) editor.remove(key);
        else editor.putBoolean(key, value);
        editor.apply();
    }

    public void putInt(String key, Integer value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) editor.remove(key);
        else editor.putInt(key, value);
        editor.apply();
    }

    public void putLong(String key, Long value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) editor.remove(key);
        else editor.putLong(key, value);
        editor.apply();
    }

    public void putFloat(String key, Float value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) editor.remove(key);
        else editor.putFloat(key, value);
        editor.apply();
    }
}
