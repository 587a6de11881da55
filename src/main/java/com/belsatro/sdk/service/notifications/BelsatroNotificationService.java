/*
 * Builds and posts Android notifications and turns notification links into app intents. Callers
 * pass loose title, message and image fields, which are copied into a BelsatroNotificationData, or
 * pass that data object directly. makeNotification resolves an id, attaches an optional tap
 * intent, loads an optional image while blocking the calling thread for up to 60 seconds, and
 * builds the notification; notify then posts it under that id. Ids come from the data, or else
 * from the hash of the title, then the message, then a static counter, so two posts with the same
 * title replace each other. On Android 8 and later, init must run first to create the default
 * channel the data uses.
 */
package com.belsatro.sdk.service.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.service.analytics.BelsatroAnalytic;
import com.belsatro.sdk.service.image.BelsatroImageService;
import com.belsatro.sdk.service.image.ImageChooser;
import com.belsatro.sdk.service.image.ImageLoadListener;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.io.File;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class BelsatroNotificationService {
    /**
     * Fallback id source used when both title and message are empty; the first such id is 1, and
     * the counter is shared and never reset.
     */
    private static int notificationRunningId = 0;
    private static final String TAG = "NotificationService";
    private static final String DEFAULT_CHANNEL_ID = "default_channel";

    /**
     * Channels exist only from API 26 on; on older versions nothing is created, and the builder
     * ignores its channel id. The channel name comes from a settings string resource.
     */
    private static void createNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL_ID,
                    BelsatroSettings.getString(R.string.belsatro_follow),
                    NotificationManager.IMPORTANCE_DEFAULT);

            getNotificationManager(context).createNotificationChannel(channel);
        }
    }

    /**
     * Starts the image load, then blocks the caller until the listener reports success or failure,
     * or until 60 seconds pass. Returns the bitmap, or null; a null chooser returns null at once.
     */
    private static Bitmap getBitmapForNotification(final ImageChooser imageChooser) {
        if (imageChooser == null) return null;
        // Local holder that the anonymous listener writes and the waiting thread reads; spurious
        // stays true until a callback fires or the timeout ends the wait.
        final class BitmapWrapper {
            private volatile boolean spurious = true;
            private Bitmap mBitmap = null;
        }
        final BitmapWrapper wrapper = new BitmapWrapper();
        final Object lock = new Object();
        // The lock is held while the load starts. A callback on another thread therefore blocks at
        // its own synchronized block until wait releases the lock, so its notifyAll cannot be
        // missed. A callback on this same thread re-enters the lock and clears spurious before the
        // loop, so the loop never waits.
        synchronized (lock) {
            BelsatroImageService.getInstance().loadImageInThread(imageChooser.setImageLoadListener(new ImageLoadListener() {
                @Override
                public void onFail(int imageErrorType) {
                    // The flag is cleared before notifying, so the woken loop exits.
                    wrapper.spurious = false;
                    wrapper.mBitmap = null;
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                    Logger2.e(TAG, "Loading of image failed! " + imageChooser.url);
                }

                @Override
                public void onProgress(float progress) {
                    Logger2.d(TAG, "Progress of image loading: " + progress + ". " + imageChooser.url);
                }

                @Override
                public void onSuccess(File imageFile) {
                    wrapper.spurious = false;
                    // The image file is decoded on the callback's thread before the waiter is
                    // woken.
                    wrapper.mBitmap = BelsatroImageService.getInstance().getBitmap(imageFile);
                    synchronized (lock) {
                        lock.notifyAll();
                    }
                    Logger2.e(TAG, "Loading of image was a success! " + imageChooser.url);
                }
            }));

            try {
                // Wall-clock time, so the 60 second timeout also passes while waiting
                long before = SystemClock.elapsedRealtime();
                // Loops so that a wakeup with no callback goes back to waiting. Each wait lasts at
                // most 60 seconds, and the elapsed check below caps the total.
                while (wrapper.spurious) {
                    lock.wait(TimeUnit.SECONDS.toMillis(60));
                    // Example: a wakeup at 10 seconds with no callback leaves spurious true and
                    // waits again. Once 60,000 ms have passed the flag is cleared, and the result
                    // is null unless a bitmap arrived.
                    if ((SystemClock.elapsedRealtime() - before) >= TimeUnit.SECONDS.toMillis(60)) {
                        wrapper.spurious = false;
                    }
                }
            } catch (InterruptedException ex) {
            }
        }
        // An interrupt also ends the wait early; the result is whatever the listener has set, else
        // null.
        return wrapper.mBitmap;
    }

    /**
     * Returns null for a null or empty string; otherwise parses it and routes it through the Uri
     * overload.
     */
    private static Intent getIntentFromUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        return getIntentFromUri(Uri.parse(uri));
    }

    /**
     * An explicit id in the data wins; otherwise the id is derived from title and text as in the
     * String overload.
     */
    protected static int getNotificationID(BelsatroNotificationData data) {
        if (data.getId() == null)
            return getNotificationID(data.getTitle(), data.getText());
        else
            return data.getId();
    }

    protected static NotificationManagerCompat getNotificationManager(Context context) {
        return NotificationManagerCompat.from(context

        );
    }

    /**
     * Creates the default notification channel.
     */
    public static void init(Context context) {
        createNotificationChannels(context);
    }

    /**
     * Copies the loose fields into a data object, with an id from getNotificationID, and builds
     * from it. Returns null when title and message are both null. The data overload also returns
     * null when either one is empty, so a title with no message gives no notification.
     */
    protected static Notification makeNotification(
            Context context,
            Intent toNotificationIntent,
            String title,
            String message,
            String imageId,
            int priority,
            int visibility) {
        Notification notification = null;
        if (title != null || message != null) {
            BelsatroNotificationData data = new BelsatroNotificationData();
            data.setId(getNotificationID(title, message));
            data.setTitle(title);
            data.setText(message);
            data.setImageId(imageId);
            data.setPriority(priority);
            data.setVisibility(visibility);
            return makeNotification(context, data, toNotificationIntent);
        }
        return notification;
    }

    /**
     * Posts through the context held by BelsatroSettings, not the caller's; posting again under an
     * existing id replaces that notification.
     */
    private static void notify(Integer id, Notification notification) {
        Logger2.d(TAG, "Notify: %s", id);
        getNotificationManager(BelsatroSettings.getContext()).notify(id, notification);
    }

    public static void showNotification(
            Context context,
            Intent toNotificationIntent,
            String title,
            String message,
            String imageId,
            int priority,
            int visibility) {
        Notification notification = makeNotification(context, toNotificationIntent, title, message, imageId, priority, visibility);
        if (notification == null) {
            Logger2.w(TAG, "Notification is null");
        } else {
            // Recomputes the same id that makeNotification stored in the data, since both hash the
            // same title and message.
            notify(getNotificationID(title, message), notification);
        }
    }

    /**
     * Only logs; no notification is built.
     */
    public static void testNotification() {
        Logger2.d(TAG, "Test notifications disabled for non DEBUG builds");
    }

    /**
     * Cancels by the id that showNotification derives from the same title and message, so it
     * matches notifications posted from those strings without an explicit id.
     */
    public void cancelNotification(
            Context context,
            String title,
            String message) {
        cancelNotification(context, getNotificationID(title, message));
    }

    public void cancelNotification(Context context, int id) {
        getNotificationManager(context).cancel(id);
    }

    /**
     * Maps a link to a content intent. With no path segments, only a host of referral is handled:
     * its first target_url value is logged as a referral open event and, if non-empty, parsed and
     * routed again by this method. With a path, the first segment picks the target and the second
     * is its key; for example, a path of article/abc gives an article intent with key abc. All
     * other cases return null.
     */
    private static Intent getIntentFromUri(Uri uri) {
        if (uri == null) {
            Logger2.w(TAG, "Uri is null!");
            return null;
        }
        List<String> segments = uri.getPathSegments();
        Set<String> queryNames = uri.getQueryParameterNames();
        Logger2.d(TAG, "Intent from Uri: %s", uri.toString());
        if (segments.isEmpty()) {
            // Referral
            String tag = uri.getHost();
            if ("referral".equals(tag)) {
                List<String> targetQuery = uri.getQueryParameters("target_url");
                String targetUrl = null;
                if (targetQuery != null && !targetQuery.isEmpty()) {
                    targetUrl = targetQuery.get(0);
                }
                BelsatroAnalytic.event("referral").setAction("open").addData("target_url", targetUrl).log();
                if (!TextUtils.isEmpty(targetUrl)) {
                    Uri dest = null;
                    try {
                        dest = Uri.parse(targetUrl);
                    } catch (Exception ex) {
                        Logger2.w(ex, TAG, "Error reading target url from referral");
                    }
                    // A target that is itself a referral link is followed again; a failed parse
                    // passes null, which returns null.
                    return getIntentFromUri(dest);
                }
            }
        } else {
            String target = segments.get(0);
            Logger2.d(TAG, "Notification from Uri: %s", uri.toString());
            for (String s : segments) {
                Logger2.d(TAG, "[%d]segment: %s", segments.indexOf(s), s);
            }
            // A single segment carries no key, so no intent is made.
            if (segments.size() == 1) {
                Logger2.w(TAG, "Path too short, segment size: %d", segments.size());
            } else {
                switch (target) {
                    case "contest":
                        return new OnBelsatroContentClick().setTarget(
                                "contest")
                                .setContestKey(segments.get(1))
                                .makeBelsatroContentIntent(BelsatroSettings.getContext());
                    case "article":
                        return new OnBelsatroContentClick().setTarget(
                                "article")
                                .setArticleKey(segments.get(1))
                                .makeBelsatroContentIntent(BelsatroSettings.getContext());
                    case "image":
                        return new OnBelsatroContentClick().setTarget(
                                "image")
                                .setBrandID(segments.get(1))
                                .makeBelsatroContentIntent(BelsatroSettings.getContext());
                    // Any other first segment opens the whole link as a web target, whatever the
                    // rest of the path holds.
                    default:
                        return new OnBelsatroContentClick().setTarget(
                                "web")
                                .setWebUrl(uri.toString())
                                .makeBelsatroContentIntent(BelsatroSettings.getContext());
                }
            }
        }
        return null;
    }

    /**
     * Uses String.hashCode, so equal titles give equal ids; for example, title "Hi" gives 72 * 31
     * + 105 = 2337. The message is used only when the title is empty, and the counter only when
     * both are empty.
     */
    protected static int getNotificationID(String title, String message) {
        int id;
        if (!TextUtils.isEmpty(title)) {
            id = title.hashCode();
        } else if (!TextUtils.isEmpty(message)) {
            id = message.hashCode();
        } else {
            // Each call here gives a new id, so notifications in this case never replace one
            // another.
            notificationRunningId++;
            id = notificationRunningId;
        }
        return id;
    }

    /**
     * Builds the tap intent from the data's link. A null data passes a null intent, and the
     * overload below then logs a null notification.
     */
    public static void showNotification(Context context,
                                        BelsatroNotificationData data) {
        showNotification(context, data == null ? null : getIntentFromUri(data.getLink()), data);
    }

    /**
     * Builds the notification, resolves the id the same way makeNotification did, logs it and
     * posts it. Null data, or an empty title or text, gives only the warning and nothing is
     * posted.
     */
    public static void showNotification(
            Context context,
            Intent toNotificationIntent,
            BelsatroNotificationData data) {
        Notification notification = makeNotification(context, data, toNotificationIntent);
        if (notification == null) {
            Logger2.w(TAG, "Notification is null");
        } else {
            Integer notificationId = data.getId();
            if (notificationId == null) {
                notificationId = getNotificationID(data.getTitle(), data.getText());
            }
            Logger2.d(TAG, "Notification id[%d]channel[%s]title[%s]message[%s]", notificationId, data.channel, data.title, data.text);
            notify(notificationId, notification);
        }
    }

    protected static Notification makeNotification(
            Context context,
            BelsatroNotificationData data) {
        return makeNotification(context, data, null);
    }

    /**
     * Returns null for null data or an empty title or text. The id is resolved once and used both
     * as the extra on the tap intent and as the pending intent's request code, so both match the
     * id later passed to notify.
     */
    protected static Notification makeNotification(
            Context context,
            BelsatroNotificationData data,
            Intent toNotificationIntent) {
        Notification notification = null;
        if (data == null || TextUtils.isEmpty(data.getTitle()) || TextUtils.isEmpty(data.getText()))
            return notification;
        NotificationCompat.Builder notificationBuilder = null;

        // Create an Intent that will fire when the user taps the notification
        PendingIntent intent = null;
        // Uses the data's channel, which is default_channel unless set; on API 26 and later a
        // channel that was never created cannot show the notification.
        notificationBuilder = new NotificationCompat.Builder(context, data.getChannel());

        // A null accent color falls back to the SDK's color resource.
        Integer accentColor = data.getAccentColor();
        if (accentColor != null) {
            notificationBuilder.setColor(accentColor);
        } else {
            notificationBuilder.setColor(ContextCompat.getColor(context, R.color.belsatro_push_notification_color));
        }

        Integer notificationId = data.getId();
        if (notificationId == null) {
            notificationId = getNotificationID(data.getTitle(), data.getText());
        }

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Adds the resolved id as intent_notification_id before the intent goes onto a new task
        // stack.
        if (toNotificationIntent != null) {
            toNotificationIntent.putExtra("intent_notification_id", notificationId);
            stackBuilder.addNextIntent(toNotificationIntent);

            // The id is used as the request code, so different notifications keep separate pending
            // intents. FLAG_UPDATE_CURRENT replaces the extras of a pending intent with the same id.
            // When no intent was added, no content intent is set.
            intent = stackBuilder.getPendingIntent(
                    notificationId,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        // With no tap intent this sets a null content intent. Auto-cancel removes the notification
        // once it is tapped.
        notificationBuilder.setContentIntent(intent);
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentTitle(data.getTitle());
        notificationBuilder.setVisibility(data.getVisibility());
        notificationBuilder.setPriority(data.getPriority());

        // An image id takes precedence over an image URL; with neither, no image is loaded.
        ImageChooser imageChooser = null;
        if (!TextUtils.isEmpty(data.getImageId())) {
            imageChooser = BelsatroUtil.image().getImageChooserForId(data.getImageId());
        } else if (!TextUtils.isEmpty(data.getImageUrl())) {
            imageChooser = new ImageChooser(data.getImageUrl());
        }
        Bitmap notificationIcon = null;
        if (imageChooser != null) {
            // May block this thread for up to 60 seconds while the image loads.
            notificationIcon = getBitmapForNotification(imageChooser);
        }
        // A loaded image becomes both the large icon and the expanded big picture;
        // bigLargeIcon(null) hides the large icon in the expanded view.
        if (notificationIcon != null) {
            notificationBuilder.setLargeIcon(notificationIcon);
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.
                    BigPictureStyle()
                    .bigPicture(notificationIcon)
                    .bigLargeIcon(null);
            notificationBuilder.setStyle(bigPictureStyle);
        } else {
            // Without an image, the text is shown as expandable text, rendered from HTML.
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(notificationBuilder);
            if (!TextUtils.isEmpty(data.getText())) {
                bigTextStyle.bigText(BelsatroUtil.text().fromHtml(data.getText()));
            }
            notificationBuilder.setStyle(bigTextStyle);
        }
        notificationBuilder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_ALL);
        // The field already defaults to the SDK push icon, so this fallback applies only when a
        // caller sets the icon to 0.
        if (data.getIcon() != 0) {
            notificationBuilder.setSmallIcon(data.getIcon());
        } else {
            notificationBuilder.setSmallIcon(R.drawable.belsatro_push_icon);
        }
        if (!TextUtils.isEmpty(data.getText())) {
            notificationBuilder.setContentText(BelsatroUtil.text().fromHtml(data.getText()));
        }
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // -1 is DEFAULT_ALL, which turns on default sound, vibration and lights alongside the
        // explicit sound.
        notificationBuilder.setDefaults(-1);


        notification = notificationBuilder.build();
        return notification;
    }

    /**
     * Values for one notification. The setters return the object for chaining, except setId and
     * setImageId, which return nothing. A null id means the id is derived from title and text.
     */
    public static class BelsatroNotificationData {
        private String channel = DEFAULT_CHANNEL_ID;
        private Integer accentColor;
        private int icon = R.drawable.belsatro_push_icon;
        private Integer id;
        private String link;
        private String text;
        private String title;
        private String imageId;
        private String imageUrl;
        /**
         * 0 matches NotificationCompat.PRIORITY_DEFAULT, and the visibility default of 1 matches
         * VISIBILITY_PUBLIC.
         */
        private int priority = 0;
        private int visibility = 1;

        public Integer getAccentColor() {
            return accentColor;
        }

        public String getChannel() {
            return channel;
        }

        public int getIcon() {
            return icon;
        }

        Integer getId() {
            return id;
        }

        public String getImageId() {
            return imageId;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getLink() {
            return link;
        }

        public int getPriority() {
            return priority;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public int getVisibility() {
            return visibility;
        }

        public BelsatroNotificationData setAccentColor(Integer accentColor) {
            this.accentColor = accentColor;
            return this;
        }

        public BelsatroNotificationData setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public BelsatroNotificationData setIcon(int icon) {
            this.icon = icon;
            return this;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public BelsatroNotificationData setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public BelsatroNotificationData setLink(String link) {
            this.link = link;
            return this;
        }

        public BelsatroNotificationData setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public BelsatroNotificationData setText(String text) {
            this.text = text;
            return this;
        }

        public BelsatroNotificationData setTitle(String title) {
            this.title = title;
            return this;
        }

        public BelsatroNotificationData setVisibility(int visibility) {
            this.visibility = visibility;
            return this;
        }
    }

}
