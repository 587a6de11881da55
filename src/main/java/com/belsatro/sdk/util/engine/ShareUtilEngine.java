/*
 * Builds share data for app content once the cached app record has loaded. Each getShare overload
 * hands a type tag and key to internalGetShare, which registers share() as the data callback of
 * the default app cache entry and then refreshes that entry from the database. share() checks the
 * share settings and posts either a BelsatroNavigationData or null through StateHolder.execute.
 * getShareIntent follows the same load-then-callback pattern to build an ACTION_SEND intent that
 * can carry the file named by getShareImageFile, and every result reaches the caller through a
 * ResultCallback rather than a return value.
 */
package com.belsatro.sdk.util.engine;

import app.core.StateHolder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.app.BelsatroShareSettings;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import androidx.core.app.ShareCompat;

import belsatro.sdk.core.BelsatroSdk;

import java.io.File;
import java.util.ArrayList;

import data.loader.CacheEntry;
import data.loader.CacheFactory;

import logging.Logger2;

import app.ui.util.ResultCallback;

public class ShareUtilEngine {

    private static final String TAG = "ShareUtilEngine";

    public void getShare(BelsatroArticleData data, ResultCallback<BelsatroNavigationData> callback) {
        internalGetShare("article", data.getKey(), data.getTitle(), data.getDescription(), data.getImageChooser().url, callback);
    }

    public void getShare(BelsatroContestData data, ResultCallback<BelsatroNavigationData> callback) {
        internalGetShare("contest", data.getKey(), data.getTitle(), data.getText(), data.getImageChooser().url, callback);
    }

    public void getShare(BelsatroParticipantData data, ResultCallback<BelsatroNavigationData> callback) {
        internalGetShare("participant", data.getKey(), data.getTitle(), null, data.getImageChooser().url, callback);
    }

    /**
     * The callback is assigned before refreshFromDatabase is started so that the refreshed app
     * data is delivered to share().
     */
    private void internalGetShare(String itemType, String key, String title, String text, String imageUrl, ResultCallback<BelsatroNavigationData> callback) {
        CacheEntry<BelsatroAppData> defaultAppHelper = CacheFactory.defaultAppHelper();

        // Builds a navigation entry that opens the share target for the app's configured web url.
        defaultAppHelper.dataCallback = data -> share(itemType, key, callback, data);

        defaultAppHelper.refreshFromDatabase(true);
    }

    public static void share(String itemType, String key, ResultCallback<BelsatroNavigationData> callback, BelsatroAppData data) {
        if (data == null || TextUtils.isEmpty(itemType) || TextUtils.isEmpty(key)) {
            StateHolder.execute(() -> callback.onResult(null));
            return;
        }

        BelsatroShareSettings shareSettings = data.getShareSettings();
        if (shareSettings == null) {
            StateHolder.execute(() -> callback.onResult(null));
            return;
        }

        String webUrl = shareSettings.getWebUrl();
        if (TextUtils.isEmpty(webUrl)) {
            StateHolder.execute(() -> callback.onResult(null));
            return;
        }

        BelsatroNavigationData navigationData = new BelsatroNavigationData();
        navigationData.setTitle(shareSettings.getShareButtonText());
        navigationData.setIcon(shareSettings.getIcon());
        navigationData.setInternalUrl("belsatro://share/?url=" + webUrl);

        StateHolder.execute(() -> callback.onResult(navigationData));
    }

    // The early exits of share() post a null result; UtilCallbackRunnable modes 2-4 and its
    // default run them.
    public static void notifyShareFinished(ResultCallback callback) {
        callback.onResult(null);
    }

    /**
     * Like notifyShareFinished, this method and the two below it call the callback directly on the
     * caller's thread, without StateHolder, and all pass null, so the callback value alone does
     * not tell these outcomes apart.
     */
    public static void notifyShareFailed(ResultCallback callback) {
        callback.onResult(null);
    }

    public static void notifyShareCancelled(ResultCallback callback) {
        callback.onResult(null);
    }

    public static void notifyShareSkipped(ResultCallback callback) {
        callback.onResult(null);
    }

    private static void returnNullShareIntent(@NonNull ResultCallback<Intent> callback) {
        callback.onResult(null);
    }

    /**
     * Unlike returnNullShareIntent, this method accepts a null callback, in which case the intent
     * is dropped.
     */
    private static void returnShareIntent(@Nullable ResultCallback<Intent> callback, @Nullable Intent intent) {
        if (callback != null) {
            callback.onResult(intent);
        }
    }

    public void getShareIntent(@NonNull Context context, @Nullable String text, @Nullable File temp, @NonNull ResultCallback<Intent> callback) {
        CacheEntry<BelsatroAppData> defaultAppHelper = CacheFactory.defaultAppHelper();

        defaultAppHelper.dataCallback = data -> {
            if ((data != null ? data.getShareSettings() : null) == null) {
                StateHolder.execute(() -> returnNullShareIntent(callback));
                return;
            }

            // The FileProvider authority is the package name plus .share. temp must lie under a
            // path configured for that authority, or getUriForFile throws
            // IllegalArgumentException.
            String authority = BelsatroSdk.getContext().getPackageName() + ".share";

            Uri tempUri = null;
            if (temp != null) {
                tempUri = FileProvider.getUriForFile(context, authority, temp);
            }

            // With at most one URI, getIntent uses the single-stream form of ACTION_SEND.
            ShareCompat.IntentBuilder intentBuilder = new ShareCompat.IntentBuilder(context);
            if (tempUri != null) {
                intentBuilder.setStream(tempUri);
            }
            Intent intent = intentBuilder.setType("text/html").setText(text).getIntent();

            // This flag lets the app that receives the intent read the content URI.
            final Intent shareIntent = intent.setAction(Intent.ACTION_SEND)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (tempUri != null) {
                shareIntent.setDataAndType(tempUri, "image/*");
            }

            StateHolder.execute(() -> returnShareIntent(callback, shareIntent));
        };

        defaultAppHelper.refreshFromDatabase(true);
    }

    /**
     * Always names the same file, share_temp.jpg in files/external_files, so each share overwrites
     * the previous image. mkdir returns false when the folder already exists, so the log line
     * appears only when the folder is created.
     */
    public File getShareImageFile() {
        Context context = BelsatroSdk.getContext();
        File path = new File(context.getFilesDir(), "external_files");
        if (path.mkdir()) {
            Logger2.info(TAG, "share folder created");
        }
        return new File(path.getPath(), "share_temp.jpg");
    }
}
