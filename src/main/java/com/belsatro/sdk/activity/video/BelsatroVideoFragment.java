/*
 * Hosts a BelsatroVideoView in fullscreen context for a video id passed in the fragment arguments.
 * onContentViewCreated finishes the activity when the id is missing, and otherwise switches the
 * window to fullscreen once the shared-element enter transition ends or is cancelled. loadContent
 * reads the record asynchronously from Realm, hands a detached copy to the video view together
 * with the play flag and the start position, and then resolves a thumbnail. The thumbnail is taken
 * from the record's image, then from an image_id in its custom data, then from the
 * "intent_image_id" argument; ids are fetched through a cache entry. Asynchronous callbacks return
 * early when getContext() is null, that is, once the fragment is detached.
 */
package com.belsatro.sdk.activity.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.auth.ui.ContentFragment;
import app.base.BaseActivity;
import data.loader.CacheEntry;
import data.loader.CacheFactory;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * @see com.belsatro.sdk.db.realm.model.BelsatroVideoData
 */
public class BelsatroVideoFragment extends ContentFragment {

    private static final String TAG = "BelsatroVideoFragment";

    private RelativeLayout rootLayout;
    private ProgressBar loadingSpinner;
    private BelsatroVideoView belsatroVideoView;

    private BelsatroVideoData videoData;
    private BelsatroImageData thumbnailImageData;

    /**
     * Remembers the assigned image so that loadImageAsyncAndAssign can skip fetching the same key
     * again.
     */
    private void assignThumbnail(BelsatroImageData imageData) {
        thumbnailImageData = imageData;
        belsatroVideoView.setThumbnail(imageData);
    }

    /**
     * Get image id from the video data and assign the thumbnail to the webview
     *
     * @param videoData video data to get id from, null assigns null thumbnail
     */
    private void getAndAssignThumbnail(@Nullable BelsatroVideoData videoData) {
        BelsatroImageData imageData = null;
        if (videoData != null) {
            imageData = videoData.getImage();
            if (imageData == null) {
                String imageId = getImageIdFromCustomData(videoData.getCustomData());
                if (!TextUtils.isEmpty(imageId)) {
                    loadImageAsyncAndAssign(imageId);
                    return;
                }
            }
        }
        // Also reached with a null record, so the argument id can still supply a thumbnail when no
        // record was found.
        if (imageData == null) {
            Bundle data = getArguments();
            if (data != null) {
                String imageId = data.getString("intent_image_id");
                if (!TextUtils.isEmpty(imageId)) {
                    loadImageAsyncAndAssign(imageId);
                    return;
                }
            }
        }
        assignThumbnail(imageData);
    }

    @Nullable
    private String getImageIdFromCustomData(JSONObject customData) {
        if (customData == null)
            return null;
        // With null as the fallback, a missing key yields null instead of an empty string.
        return customData.optString("image_id", null);
    }

    private void goToFullScreen() {
        Activity activity = getActivity();
        if (activity == null) return;
        // Adding FLAG_FULLSCREEN alone is not enough while FLAG_FORCE_NOT_FULLSCREEN is set, so
        // that flag is cleared as well.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * With an animated shared-element transition, the fullscreen switch waits until it ends or is
     * cancelled, and the listener removes itself so it fires only once. With no transition or a
     * zero duration, the switch happens at once.
     */
    private void handleEnterTransition() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) return;
        Transition enterTransition = activity.getWindow().getSharedElementEnterTransition();
        if (enterTransition != null && enterTransition.getDuration() > 0) {
            enterTransition.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionStart(Transition transition) {
                    logDebug("onTransitionStart");
                }

                @Override
                public void onTransitionEnd(Transition transition) {
                    logDebug("onTransitionEnd");
                    transition.removeListener(this);
                    goToFullScreen();
                }

                @Override
                public void onTransitionCancel(Transition transition) {
                    logDebug("onTransitionCancel");
                    transition.removeListener(this);
                    goToFullScreen();
                }

                @Override
                public void onTransitionPause(Transition transition) {
                    logDebug("onTransitionPause");
                }

                @Override
                public void onTransitionResume(Transition transition) {
                    logDebug("onTransitionResume");
                }
            });
        } else {
            goToFullScreen();
        }
    }

    /**
     * Load image in async and assign the thumbnail to the webview
     *
     * @param imageId image id to load
     */
    private void loadImageAsyncAndAssign(String imageId) {
        if (!TextUtils.isEmpty(imageId)) {
            if (thumbnailImageData == null || !imageId.equals(thumbnailImageData.getImageKey())) {
                CacheEntry<BelsatroImageData> image = CacheFactory.imageHelper(imageId);
                // 14 days is 1,209,600,000 ms.
                image.maxAgeMillis = TimeUnit.DAYS.toMillis(14);
                image.dataCallback = imageData -> {
                            if (getContext() == null) return;
                            assignThumbnail(imageData);
                        };
                image.errorCallback = (httpCode, error) -> {
                            if (getContext() == null) return;
                            assignThumbnail(null);
                        };
                image.refreshFromDatabase(true);
                return;
            } else {
                assignThumbnail(thumbnailImageData);
            }
        } else {
            assignThumbnail(null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.belsatro_video_fragment;
    }

    @Override
    public void onContentViewCreated(Bundle savedInstanceState, View rootView) {
        Activity activity = getActivity();
        if (activity != null)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        rootLayout = rootView.findViewById(R.id.belsatro_video_fragment_root);
        loadingSpinner = rootView.findViewById(R.id.belsatro_video_fragment_loading_spinner);

        belsatroVideoView = rootView.findViewById(R.id.belsatro_video_fragment_video_view);
        belsatroVideoView.setFullScreenContext(true);

        // Set progress bar color
        BelsatroUtil.color().setupSpinnerColorResource(loadingSpinner, R.color.belsatro_primary);

        // Get argument data
        Bundle args = getArguments();
        // Missing arguments or an empty video id close the activity before handleEnterTransition,
        // so the window never enters fullscreen.
        if (args == null) {
            finishActivity();
            return;
        }

        String videoId = args.getString("intent_video_id", null);
        if (TextUtils.isEmpty(videoId)) {
            finishActivity();
            return;
        }

        // The content fragment then loads the content (loadContent) with the arguments.
        handleEnterTransition();
    }

    @Override
    public void onDestroy() {
        Context context = getContext();
        // overridePendingTransition(0, 0) turns off the exit animation; it is only called when the
        // context is an AppCompatActivity.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).overridePendingTransition(0, 0);
        }
        super.onDestroy();
    }

    @Override
    public void loadContent(BelsatroScreenActivity activity, Bundle bundle) {
        if (getContext() == null) return;
        String videoId = bundle.getString("intent_video_id", null);
        boolean shouldPlay = bundle.getBoolean("intent_is_playing", false);
        long position = bundle.getLong("intent_position", 0L);

        // Video view updates
        if (videoData == null || TextUtils.isEmpty(videoId) || !videoId.equals(videoData.getVideo_id())) {

            // Get video and update views
            if (!TextUtils.isEmpty(videoId)) {
                BelsatroRealmHelper.transaction(realm -> {
                            // copyFromRealm returns an object detached from Realm, so the record
                            // stays usable after the transaction ends.
                            return realm.copyFromRealm(BelsatroVideoData.getSingleVideo(realm, videoId));
                        }).onResult(videoData -> {
                            this.videoData = videoData;
                            if (shouldPlay) belsatroVideoView.play();
                            belsatroVideoView.setVideoData(this.videoData);
                            // seekTo is called after setVideoData, so the argument position is
                            // applied with the new record already set.
                            belsatroVideoView.seekTo(position);
                            getAndAssignThumbnail(this.videoData);
                        }).runTransactionAsync();
            } else {
                this.videoData = null;
                belsatroVideoView.setVideoData(null);
                getAndAssignThumbnail(null);
            }
        }
    }
}
