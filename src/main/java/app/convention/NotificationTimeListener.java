/*
 * Persists the notification lead time: each value change on the number picker is logged and
 * written as an int to the time_before_convention_notification preference. The last picked value
 * is the one kept.
 */
package app.convention;

import android.widget.NumberPicker;

import com.belsatro.sdk.activity.convention.ConventionNotificationSettingsView;

import logging.Logger2;
import belsatro.sdk.core.BelsatroSdk;

public final class NotificationTimeListener implements NumberPicker.OnValueChangeListener {
    public final ConventionNotificationSettingsView settingsView;

    public NotificationTimeListener(ConventionNotificationSettingsView settingsView) {
        this.settingsView = settingsView;
    }

    // OnValueChangeListener
    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        Logger2.debug("C-ConNotiSettings", "onTimeValueChange: %s", newVal);
        BelsatroSdk.instance.preferences.putInt("time_before_convention_notification", newVal);
    }
}
