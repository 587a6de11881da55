/*
 * Builds and schedules local notifications for upcoming convention time slots through WorkManager,
 * and sets up the default notification channel. refreshConventionNotifications either cancels all
 * work tagged "belsatro_convention_notification" when a preference turns these notifications off,
 * or starts an asynchronous Realm read with SdkCallbackRouter objects as its transaction and
 * result callbacks. scheduleTimeSlot turns one slot into WorkManager input data and enqueues an
 * image-loading work followed by a show-notification work. The static venueCache, keyed by venue
 * id, adds venue titles to messages, and notificationIdCounter supplies ids when a slot has
 * neither title nor message.
 */
package app.notify;

import android.app.NotificationChannel;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.impl.WorkManagerImpl;

import app.callback.ColorUtils;
import app.compat.NotificationChannels;
import logging.Logger2;
import app.sdk.callbacks.SdkCallbackRouter;
import util.StringUtils;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroVenueData;
import com.belsatro.sdk.service.notifications.BelsatroPushLoadImageWork;
import com.belsatro.sdk.service.notifications.BelsatroShowPushWork;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;


import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class NotificationScheduler {
    /**
     * Mutable static: configureChannel saves it to preferences and creates the channel under it,
     * so changing it affects later calls.
     */
    public static String defaultChannelId = "belsatro_default_channel";
    /**
     * Incremented before use, so the first fallback id is 1.
     */
    public static int notificationIdCounter = 0;
    /**
     * Raw map read as venue id to BelsatroVenueData; values are cast on each read.
     */
    public static final HashMap venueCache = new HashMap();

    /**
     * The channel key is written to preferences on every call, even on versions before O where no
     * channel is created.
     */
    public static void configureChannel(NotificationManagerCompat manager, Uri soundUri, boolean vibrate) {
        BelsatroSdk.instance.preferences.putString("belsatro_channel_key", defaultChannelId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationApi.noOpTeardown();

            String channelName = BelsatroSdk.getStringRes(2131951780);
            NotificationChannel mChannel = NotificationChannels.create(defaultChannelId, channelName);
            mChannel.enableVibration(vibrate);

            // Without a URI no sound is set, leaving the channel's default sound in place.
            if (soundUri != null) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder().setContentType(4).setUsage(5).build();
                mChannel.setSound(soundUri, audioAttributes);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(mChannel);
            }
        }
    }

    /**
     * Returns null when the configured name is empty or when any step throws.
     */
    public static Uri customSoundUri(Context context) {
        Uri sound = null;
        try {
            String customSoundName = BelsatroSdk.getStringRes(2131951763);
            if (!TextUtils.isEmpty(customSoundName)) {
                // getIdentifier returns 0 for an unknown name, and the URI is still built with
                // that 0.
                int customSoundId = context.getResources().getIdentifier(customSoundName, "raw", context.getPackageName());
                Logger2.log("CNotificationService", "custom push sound: %s", 0, false, customSoundName);
                sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + customSoundId);
                Logger2.log("CNotificationService", "Uri: %s", 0, false, sound);
            }
        }
        catch (Exception e) {
            Logger2.error("CNotificationService", "Unable to create custom sound");
        }
        return sound;
    }

    /**
     * The title wins over the message, and the counter is used only when both are empty, so any
     * slot titled "Keynote" gets "Keynote".hashCode() whatever its message; hash ids can be
     * negative.
     */
    public static int notificationId(String title, String message) {
        int id;
        if (!StringUtils.isEmpty(title)) {
            id = title.hashCode();
        } else if (!StringUtils.isEmpty(message)) {
            id = message.hashCode();
        } else {
            id = ++notificationIdCounter;
        }

        return id;
    }

    public static void refreshConventionNotifications() {
        // The preference defaults to true, so scheduling stays on until it is set false.
        if (!BelsatroSdk.instance.preferences.getBoolean("is_convention_notification_enabled", true)) {
            WorkManagerImpl workManager = WorkManagerImpl.getInstance(BelsatroSdk.getContext());
            // Only tagged work is cancelled, which scheduleTimeSlot applies only to requests whose
            // delay was not negative.
            workManager.cancelAllWorkByTag("belsatro_convention_notification");
            Logger2.log("CNotificationService", "cancel scheduled notifications for tag: %s", 0, false, "belsatro_convention_notification");
            return;
        }

        BelsatroRealmHelper task = BelsatroRealmHelper.read(new SdkCallbackRouter(24));
        task.onResult(new SdkCallbackRouter(25))
                .runTransactionAsync();
    }

    /**
     * A null slot or a slot without a start time schedules nothing.
     */
    public static void scheduleTimeSlot(BelsatroTimeSlotData nextTimeslot) {
        if (nextTimeslot != null && nextTimeslot.getStart() != null) {
            int delay = BelsatroSdk.instance.preferences.getInt(15, "time_before_convention_notification");
            // Fires the lead time before the start: a 10:00 start at 09:00 with a 15-minute lead
            // gives 3,600,000 − 900,000 = 2,700,000 ms, so the alert fires at 09:45.
            long delayMs = nextTimeslot.getStart().getTime() - BelsatroUtil.time().getMsNow() - TimeUnit.MINUTES.toMillis(delay);
            Logger2.log("CNotificationService", "next timeslot[%s] at: %s Until: %s", 0, false, nextTimeslot.getTitle(), nextTimeslot.getStart().toLocaleString(), BelsatroUtil.time().logTime(delayMs));
            String message = BelsatroUtil.time().formatClockTime(nextTimeslot.getStart());
            BelsatroVenueData venueData = (BelsatroVenueData) venueCache.get(nextTimeslot.getVenueID());
            if (venueData != null) {
                // The message is built from the clock time, then ": " and the venue title if that
                // venue is cached, then "<br/>" and the time text if present.
                message = ColorUtils.concat(message, ": ", venueData.getTitle());
            }

            String timeText = nextTimeslot.getTimeText();
            if (!StringUtils.isEmpty(timeText)) {
                message = ColorUtils.concat(message, "<br/>", timeText);
            }

            HashMap paramsMap = new HashMap();
            String title = nextTimeslot.getTitle();
            paramsMap.put("notification_title", title);
            paramsMap.put("notification_text", message);
            paramsMap.put("notification_image_key", nextTimeslot.getImageKey());
            // A start already inside the lead time is shown at once and left untagged, so the tag
            // cancel in refreshConventionNotifications cannot reach it.
            if (delayMs < 0) {
                delayMs = 0;
            } else {
                paramsMap.put("notification_tag", "belsatro_convention_notification");
            }

            BelsatroNavigationData navigationData = nextTimeslot.getNavigation();
            if (navigationData != null) {
                paramsMap.put("notification_internal_url", navigationData.getInternalUrl());
            } else if (!StringUtils.isEmpty(nextTimeslot.getArticleKey())) {
                paramsMap.put("notification_internal_url", "belsatro://article/" + nextTimeslot.getArticleKey());
            }

            // With an empty title the id comes from the final message, venue and time text
            // included.
            int id = notificationId(title, message);
            paramsMap.put("notification_id", id);
            paramsMap.put("notification_priority", 0);
            paramsMap.put("notification_visibility", 1);
            Data newInputData = new Data.Builder().putAll(paramsMap).build();

            Context context = BelsatroSdk.getContext();
            String customKey = newInputData.getString("notification_image_key");
            String customImageUrl = newInputData.getString("notification_image_url");
            if (!TextUtils.isEmpty(customKey)) {
                BelsatroUtil.image().getImageChooserForKey(customKey);
            } else if (!TextUtils.isEmpty(customImageUrl)) {
                new Bundle();
                new HashMap();
                new HashMap();
            } else {
                new Bundle();
                new HashMap();
                new HashMap();
            }

            Logger2.log("CNotificationService", "enqueue WorkManager notification-title: %s", 0, false, newInputData.getString("notification_title"));
            OneTimeWorkRequest.Builder rb = new OneTimeWorkRequest.Builder(BelsatroPushLoadImageWork.class);
            rb.setInputData(newInputData);
            TimeUnit unit = TimeUnit.MILLISECONDS;
            // The delay is set before the overflow check, but the check runs before build, so a
            // delay too large to add to the current time throws and nothing is enqueued.
            rb.setInitialDelay(delayMs, unit);
            if (Long.MAX_VALUE - System.currentTimeMillis() <= unit.toMillis(delayMs)) {
                throw new IllegalArgumentException("The given initial delay is too large and will cause an overflow!".toString());
            } else {
                String workName = newInputData.getString("notification_tag");
                if (!StringUtils.isEmpty(workName)) {
                    // Only the image-loading request carries the tag; WorkManager also cancels
                    // work that depends on a cancelled request.
                    rb.addTag(workName);
                }

                OneTimeWorkRequest loadImageWork = rb.build();
                WorkManagerImpl workManager = WorkManagerImpl.getInstance(context);
                List<OneTimeWorkRequest> loadImageWorkList = Collections.singletonList(loadImageWork);
                OneTimeWorkRequest.Builder wb2 = new OneTimeWorkRequest.Builder(BelsatroShowPushWork.class);
                List<OneTimeWorkRequest> showNotificationList = Collections.singletonList(wb2.build());
                // The show request gets no input data here; in a WorkManager chain, the first
                // work's output becomes the next work's input.
                workManager.beginWith(loadImageWorkList).then(showNotificationList).enqueue();
            }
        } else {
            return;
        }
    }
}
