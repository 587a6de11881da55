/*
 * Builds and posts one notification from the WorkManager input, wrapped in a PushPayload. The
 * shared start intent of the SDK singleton gets the internal URL and notification id as extras and
 * becomes the content intent through a task stack. Channel, colour, id, visibility, priority, icon
 * and sound come from the payload data with fallbacks. The image is only looked up in
 * ImageLoader's memory cache, keyed the same way as the image-loading worker, and nothing is
 * downloaded here: a cached bitmap gives a big-picture style, otherwise big text. The work fails
 * when both title and message are empty; otherwise it posts, and for one tag it refreshes
 * convention notifications.
 */
package com.belsatro.sdk.service.notifications;

import push.PushPayload;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import image.ImageLoader;
import image.ImageRequest;

import logging.Logger2;

import com.belsatro.sdk.util.engine.BelsatroUtil;

import belsatro.sdk.core.BelsatroSdk;

import app.notify.NotificationScheduler;

import util.StringUtils;

public class BelsatroShowPushWork extends Worker {

    public BelsatroShowPushWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public final Result doWork() {
        Logger2.log("C-ShowPushWork", "PostPushWork: start", 0, false);

        Data data = getInputData();
        PushPayload payload = new PushPayload(data);

        // This is the shared intent held by startScreenHelper, so putExtra changes that object
        // itself and the extras stay on it after this work ends.
        Intent intent = BelsatroSdk.instance.startScreenHelper.startIntent;
        if (intent != null) {
            intent.putExtra("intent_internal_url", data.getString("notification_internal_url"));
        }

        Context context = BelsatroSdk.getContext();
        Notification notification;
        // Only the case where both are empty is rejected; a title with no message, or a message
        // with no title, still builds a notification.
        if (StringUtils.isEmpty(payload.getTitle()) && StringUtils.isEmpty(payload.getMessage())) {
            if (StringUtils.isEmpty(payload.getTitle())) {
                Logger2.warn("CNotificationService", "buildNotification title: %s", payload.getTitle());
            }
            if (StringUtils.isEmpty(payload.getMessage())) {
                Logger2.warn("CNotificationService", "buildNotification text: %s", payload.getMessage());
            }
            notification = null;
        } else {
            // A missing or empty channel falls back to NotificationScheduler.defaultChannelId.
            String channel = payload.data.getString("notification_channel");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
                    StringUtils.isEmpty(channel) ? NotificationScheduler.defaultChannelId : channel);

            // The value -1 marks an absent colour, so a stored -1 (opaque white, 0xFFFFFFFF)
            // cannot be used and falls back to the resource colour instead.
            int accentColorValue = payload.data.getInt("notification_accent_color", -1);
            Integer accentColor = accentColorValue == -1 ? null : accentColorValue;
            if (accentColor != null) {
                builder.setColor(accentColor);
            } else {
                builder.setColor(ContextCompat.getColor(context, 2131099736));
            }

            // The same -1 sentinel applies; without an id, one is derived from the title and
            // message, and that id also serves as the PendingIntent request code below.
            int notificationIdValue = payload.data.getInt("notification_id", -1);
            Integer notificationId = notificationIdValue == -1 ? null : notificationIdValue;
            if (notificationId == null) {
                notificationId = NotificationScheduler.notificationId(payload.getTitle(), payload.getMessage());
            }

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            if (intent != null) {
                intent.putExtra("intent_notification_id", notificationId);
                stackBuilder.addNextIntent(intent);
            } else {
                Intent startIntent = BelsatroSdk.instance.startScreenHelper.startIntent;
                if (startIntent != null) {
                    stackBuilder.addNextIntent(startIntent);
                }
            }
            // With FLAG_UPDATE_CURRENT, an existing pending intent with the same request code
            // keeps existing but gets the new extras, so two notifications sharing an id open with
            // the newest extras.
            builder.setContentIntent(stackBuilder.getPendingIntent(notificationId,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
            builder.setAutoCancel(true);
            builder.setContentTitle(payload.getTitle());
            // The fallbacks 1 and 0 are NotificationCompat.VISIBILITY_PUBLIC and PRIORITY_DEFAULT.
            builder.setVisibility(payload.data.getInt("notification_visibility", 1));
            builder.setPriority(payload.data.getInt("notification_priority", 0));

            String imageKey = payload.data.getString("notification_image_key");
            String imageUrl = payload.data.getString("notification_image_url");
            // The precedence matches the loading worker, key before URL, so both compute the same
            // cache key; with neither, a request with a null URL is still used for the lookup.
            ImageRequest imageRequest = !TextUtils.isEmpty(imageKey) ? BelsatroUtil.image().getImageChooserForKey(imageKey)
                    : !TextUtils.isEmpty(imageUrl) ? new ImageRequest(imageUrl) : new ImageRequest(null);
            ImageLoader imageLoader = ImageLoader.getInstance();
            // Only the memory cache is consulted; if the loading step did not store the image or
            // the entry was evicted, the big-text branch is used.
            Bitmap bitmap = imageLoader.getCachedBitmap(imageLoader.getCacheKey(imageRequest));
            if (bitmap != null) {
                builder.setLargeIcon(bitmap);
                NotificationCompat.BigPictureStyle pictureStyle = new NotificationCompat.BigPictureStyle()
                        .bigPicture(bitmap)
                        .bigLargeIcon((Bitmap) null);
                builder.setStyle(pictureStyle);
            } else {
                NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle(builder);
                if (!TextUtils.isEmpty(payload.getMessage())) {
                    textStyle.bigText(BelsatroUtil.text().fromHtml(payload.getMessage()));
                }
                builder.setStyle(textStyle);
            }

            builder.setBadgeIconType(NotificationCompat.BADGE_ICON_NONE);
            // A stored 0 and a missing key both end in the default small-icon resource.
            if (payload.data.getInt("notification_icon", 2131230907) != 0) {
                builder.setSmallIcon(payload.data.getInt("notification_icon", 2131230907));
            } else {
                builder.setSmallIcon(2131230907);
            }
            if (!TextUtils.isEmpty(payload.getMessage())) {
                builder.setContentText(BelsatroUtil.text().fromHtml(payload.getMessage()));
            }
            builder.setDefaults(Notification.DEFAULT_ALL);

            // A custom sound from NotificationScheduler takes priority over the system default
            // notification sound.
            Uri soundUri = NotificationScheduler.customSoundUri(context);
            if (soundUri != null) {
                Logger2.log("CNotificationService", "set sound: %s", 0, false, soundUri);
                builder.setSound(soundUri);
            } else {
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            notification = builder.build();
        }

        if (notification == null) {
            Logger2.warn("C-ShowPushWork", "Notification is null");
            return Result.failure();
        }

        // The id is recomputed with the same -1 rule and title/message fallback, so the posted id
        // matches the request code given to the content intent.
        int idValue = payload.data.getInt("notification_id", -1);
        Integer notificationId = idValue == -1 ? null : idValue;
        if (notificationId == null) {
            notificationId = NotificationScheduler.notificationId(payload.getTitle(), payload.getMessage());
        }
        String channelId = payload.data.getString("notification_channel");
        Logger2.log("C-ShowPushWork", "Notification id[%d]channel[%s]title[%s]message[%s]", 0, false,
                notificationId, StringUtils.isEmpty(channelId) ? NotificationScheduler.defaultChannelId : channelId,
                payload.getTitle(), payload.getMessage());
        Logger2.log("CNotificationService", "Notify: %s", 0, false, notificationId);
        NotificationManagerCompat.from(BelsatroSdk.getContext()).notify(notificationId, notification);

        String tag = payload.data.getString("notification_tag");
        // The tag is compared case-insensitively, and the refresh only runs after the notification
        // has been posted.
        if ("belsatro_convention_notification".equalsIgnoreCase(tag)) {
            NotificationScheduler.refreshConventionNotifications();
        }

        // Output is empty because nothing runs after this step that needs the payload.
        return Result.success(Data.EMPTY);
    }
}
