/*
 * Thin static wrappers around Android framework calls that were added in API level 26:
 * notification channels, audio focus requests, several notification builder options, canvas
 * clip-out and configuration color mode. Callers keep any version check on their own side, and the
 * two no-op methods do nothing at all.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

public abstract class NotificationApi {
    public static NotificationChannel createAssetPackChannel(String name) {
        // The channel id is fixed, so every call describes the same channel, and low importance
        // posts without sound.
        return new NotificationChannel("playcore-assetpacks-service-notification-channel", name, NotificationManager.IMPORTANCE_LOW);
    }

    public static AudioFocusRequest.Builder newAudioFocusBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    public static AudioFocusRequest.Builder newAudioFocusBuilderFrom(AudioFocusRequest req) {
        // The builder starts from a copy of the given request, so changing it leaves that request
        // untouched.
        return new AudioFocusRequest.Builder(req);
    }

    public static void abandonFocus(AudioManager manager, AudioFocusRequest req) {
        manager.abandonAudioFocusRequest(req);
    }

    public static Notification.Builder clearTimeout(Notification.Builder builder) {
        return builder.setTimeoutAfter(0L);
    }

    public static Notification.Builder clearShortcutId(Notification.Builder builder) {
        return builder.setShortcutId(null);
    }

    public static Notification.Builder clearSettingsText(Notification.Builder builder) {
        return builder.setSettingsText(null);
    }

    public static Notification.Builder createBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static void noOpSetup() {
    }

    public static void noOpTeardown() {
    }

    public static void setGroupAlertAll(Notification.Builder builder) {
        // Group summary and children may all sound or vibrate.
        builder.setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
    }

    public static void clipOutRect(Canvas canvas, RectF value) {
        // Later drawing on this canvas skips the rectangle's area.
        canvas.clipOutRect(value);
    }

    public static void setColorMode(Configuration value, int config) {
        // The int is stored as given, with no check of its color-mode bits.
        value.colorMode = config;
    }
}
