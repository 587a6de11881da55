/*
 * Lets the user set convention reminders: a number picker from 0 to 60 for the time before, and a
 * checkbox that turns them on or off, both reflecting values stored in the SDK preferences.
 * setConventionKey stores the key and calls updateControls, which copies the stored values into
 * the controls and then calls loadVenue to start an asynchronous read through the Realm helper.
 * animateCard fades the card view in or out and reports the end through a callback.
 */
package com.belsatro.sdk.activity.convention;

import app.convention.NextTimeSlotTransaction;
import app.convention.NotificationTimeListener;
import app.convention.RunnableCallback;
import app.convention.TimeSlotViewHolder;

import app.core.tasks.RatingSetup;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convention.BelsatroVenueData;

import appkey.ResultCallbacks;

import belsatro.sdk.core.BelsatroSdk;

import contest.ui.SwitchChangeListener;

import util.StringUtils;

public class ConventionNotificationSettingsView extends FrameLayout {

    public static final int DEFAULT_VALUE;

    public final LinearLayout fieldContainer;
    public final NumberPicker timePicker;
    public final TextView timeLabel;
    public final TimeSlotViewHolder cardAnimator;
    public final CardView cardView;
    public final CheckBox enabledCheckBox;

    public String conventionKey;
    public BelsatroVenueData venue;

    static {
        DEFAULT_VALUE = 0;
    }

    public ConventionNotificationSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(2131558462, this, true);

        fieldContainer = findViewById(2131362345);
        timePicker = findViewById(2131362366);
        timePicker.setMinValue(0);
        // Values outside 0 to 60 cannot be picked.
        timePicker.setMaxValue(60);
        timePicker.setOnValueChangedListener(new NotificationTimeListener(this));

        timeLabel = findViewById(2131362349);
        cardAnimator = new TimeSlotViewHolder(findViewById(2131362348));
        cardAnimator.resultCallback = new ResultCallbacks(this, 8);
        cardView = findViewById(2131362347);

        enabledCheckBox = findViewById(2131362344);
        enabledCheckBox.setOnCheckedChangeListener(new SwitchChangeListener(this, 2));
    }

    public final void animateCard(final boolean show, final RatingSetup callback) {
        ObjectAnimator cardShowAnimator = ObjectAnimator.ofPropertyValuesHolder(
                cardView,
                PropertyValuesHolder.ofFloat("alpha", cardView.getAlpha(), show ? 1f : 0f));
        cardShowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        cardShowAnimator.setDuration(300);
        cardShowAnimator.addListener(new RunnableCallback(callback));
        cardShowAnimator.start();
    }

    public final void updateControls() {
        int timeBefore = BelsatroSdk.instance.preferences.getInt(15, "time_before_convention_notification");
        // Notifications count as enabled when nothing is stored, since true is passed as the
        // fallback.
        boolean reminderEnabled = BelsatroSdk.instance.preferences.getBoolean(
                "is_convention_notification_enabled", true);

        if(fieldContainer != null) fieldContainer.setLayoutTransition(null);
        if(timePicker != null) timePicker.setValue(timeBefore);
        // setChecked notifies the SwitchChangeListener when the checked state changes, so loading
        // stored values can trigger that listener.
        if(enabledCheckBox != null) enabledCheckBox.setChecked(reminderEnabled);

        // Runs after the controls are updated, and itself returns early while no convention key is
        // set or reminders are off.
        loadVenue();
    }

    public final void loadVenue() {
        // There is nothing to load without a convention key, which stays null until
        // setConventionKey runs, or while reminders are disabled.
        if (StringUtils.isEmpty(conventionKey)) return;
        if (!BelsatroSdk.instance.preferences.getBoolean("is_convention_notification_enabled", true)) return;
        // Separate NextTimeSlotTransaction instances serve as the read and as the result handler,
        // and runTransactionAsync starts the transaction.
        BelsatroRealmHelper.read(new NextTimeSlotTransaction(this))
                .onResult(new NextTimeSlotTransaction(this)).runTransactionAsync();
    }

    public void setConventionKey(String conventionKey) {
        this.conventionKey = conventionKey;
        // The key must be stored before updateControls, because loadVenue at its end checks it.
        updateControls();
    }
}
