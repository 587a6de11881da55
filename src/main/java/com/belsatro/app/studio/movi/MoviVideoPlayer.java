/*
 * Adapts a Movi player view to the VideoPlayer interface. attach creates a y_2 inside the given
 * container and registers moviListener with its player, while detach does the reverse and releases
 * the view. getPosition, isPlaying, pause, play, seekTo and setVideo first check that a view
 * exists, and otherwise return 0 or false or do nothing. setVideo builds a Media from the record's
 * video URL, or from its external link when that is empty. When the player reports an INVALID
 * error, the listener sends a HEAD request for the current media URL, and if that leads to a
 * different address it loads and starts that one instead.
 */
package com.belsatro.app.studio.movi;

import ai.movi.Media;
import ai.movi.MoviError;
import ai.movi.MoviPlayer;
import ai.movi.e0_2;
import ai.movi.g_2;
import ai.movi.j0_2;
import ai.movi.p_2;
import ai.movi.y_2;

import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belsatro.sdk.activity.video.VideoPlayer;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;

import java.util.UUID;

public class MoviVideoPlayer implements VideoPlayer {

    private static final String TAG = "MoviVideoPlayer";

    /**
     * The only state in this class: it is null before attach and after release, so the other
     * methods use it as the attached flag.
     */
    private y_2 moviPlayerView;

    /**
     * Calls A() on the view before dropping the reference. The null check means calling this with
     * nothing attached just leaves the field null.
     */
    private void release() {
        if (moviPlayerView != null) {
            moviPlayerView.A();
        }
        moviPlayerView = null;
    }

    @Override
    public void attach(ViewGroup videoContainer) {
        // Releasing first lets attach be called again: the previous view gets A(), and the field
        // then holds only the new view.
        release();

        moviPlayerView = new y_2(videoContainer.getContext());
        MoviPlayer moviPlayer = moviPlayerView.getPlayer();
        moviPlayer.p0(moviListener);
        // MATCH_PARENT in both directions makes the player view fill the whole container.
        videoContainer.addView(moviPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void detach(ViewGroup videoContainer) {
        moviPlayerView.getPlayer().W0(moviListener);
        release();
    }

    @Override
    public long getPosition() {
        if (moviPlayerView == null) return 0;
        // The cast to long truncates toward zero if the value is fractional.
        return (long) moviPlayerView.getPlayer().F0().d();
    }

    @Override
    public boolean isPlaying() {
        if (moviPlayerView == null) return false;
        // Only e0_2.PLAYING counts as playing; any other value from I0() gives false.
        return moviPlayerView.getPlayer().I0() == e0_2.PLAYING;
    }

    @Override
    public void pause() {
        if (moviPlayerView == null) return;
        moviPlayerView.getPlayer().R0();
    }

    @Override
    public void play() {
        if (moviPlayerView == null) return;
        moviPlayerView.getPlayer().S0();
    }

    @Override
    public void seekTo(long timeMs) {
        if (moviPlayerView == null) return;
        moviPlayerView.getPlayer().s1(j0_2.h(timeMs), j0_2.i(0L), 0F);
    }

    /**
     * This override and the next two are empty, so full-screen and style requests have no effect
     * on this player. setThumbnail below is empty as well.
     */
    @Override
    public void setFullScreenOnly(boolean fullScreenOnly) {
    }

    @Override
    public void setInFullScreen(boolean inFullScreen) {
    }

    @Override
    public void setStyle(BelsatroStyle style) {
    }

    @Override
    public void setVideo(BelsatroVideoData videoData) {
        // Both guards return silently, so a null record, or a call made before attach, loads
        // nothing.
        if (videoData == null) return;
        if (moviPlayerView == null) return;

        // The video URL takes precedence. The external link is used only when the video URL is
        // null or empty, and if both are empty nothing is loaded.
        String url = videoData.getVideoUrl();
        if (TextUtils.isEmpty(url))
            url = videoData.getExternal_link();
        if (TextUtils.isEmpty(url)) return;

        final Uri mediaUrl = Uri.parse(url);
        if (mediaUrl == null) {
            Toast.makeText(BelsatroSettings.getContext(), "Link is malformed", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only a null title is replaced with a random UUID string; an empty title is kept as it
        // is.
        String videoTitle = videoData.getTitle();
        if (videoTitle == null)
            videoTitle = UUID.randomUUID().toString();

        // The record's video id becomes the media id. The redirect handler later copies the id and
        // title from E0()'s result when it rebuilds the Media.
        Media media = new Media(mediaUrl, videoData.getVideo_id(), videoTitle);
        moviPlayerView.getPlayer().g1(media);
    }

    @Override
    public void setThumbnail(BelsatroImageData thumbnail) {
    }

    /**
     * Registered in attach. Only the error, live, state and zoom callbacks do anything, and only
     * onErrorProduced does more than log.
     */
    private final p_2 moviListener = new p_2() {
        @Override
        public void onErrorProduced(MoviPlayer moviPlayer, MoviError moviError) {
            Logger2.d(TAG, "onErrorProduced[%s]: %s", moviError.f(), moviError.c());

            // Only INVALID is handled; any other value of f() is logged above and then ignored.
            switch (moviError.f()) {
                case INVALID:
                    // Resolve a possible redirect and play the resolved link instead
                    final g_2 mediaInfo = moviPlayer.E0();
                    // Without media info there is no URL to resolve, so the error is left as it
                    // is.
                    if (mediaInfo == null) break;
                    final Uri mediaURL = mediaInfo.getMediaURL();
                    Logger2.d(TAG, "url: %s", mediaURL);
                    // The request targets the URL the player currently holds, which can differ
                    // from the record's fields if an earlier redirect already replaced it.
                    final RedirectRequest request = new RedirectRequest(mediaURL.toString());
                    request.setOnAfterRequestListener(success -> {
                        String url = request.getRedirectUrl();
                        Logger2.d(TAG, "Redirect[%s]: %s", success, url);
                        // Stops if no URL was read, because both handlers skip a null response. It
                        // also stops if no view is attached at this point.
                        if (url == null || moviPlayerView == null) return;
                        Uri uri = Uri.parse(url);
                        // RedirectRequest falls back to the original URL when it finds no other,
                        // so an equal URI means no redirect was found and nothing is reloaded.
                        if (uri == null || uri.equals(mediaURL)) return;

                        // The new Media keeps the failed media's id and title. g1 and then S0 are
                        // called in the same order as setVideo followed by play.
                        Media media = new Media(uri, mediaInfo.getMediaID(), mediaInfo.getMediaTitle());
                        moviPlayerView.getPlayer().g1(media);
                        moviPlayerView.getPlayer().S0();
                    });
                    request.runRequest();
                    break;
            }
        }

        @Override
        public void subscribedTo(MoviPlayer moviPlayer) {

        }

        @Override
        public void unsubscribedFrom(MoviPlayer moviPlayer) {

        }

        @Override
        public void isLiveChanged(MoviPlayer moviPlayer, boolean isLive) {
            Logger2.d(TAG, "isLiveChanged: %s", isLive);
        }

        @Override
        public void isPlayingRemix(MoviPlayer moviPlayer, boolean isPlayingRemix) {

        }

        @Override
        public void onDurationChanged(MoviPlayer moviPlayer, j0_2 moviTime) {

        }

        @Override
        public void onEdgeReached(MoviPlayer moviPlayer, MoviPlayer.b_2 edge) {

        }

        @Override
        public void onLoop(MoviPlayer moviPlayer, MoviPlayer.a_2 loopDirection) {

        }

        @Override
        public void onPositionChanged(MoviPlayer moviPlayer, j0_2 moviTime) {

        }

        @Override
        public void onRateChanged(MoviPlayer moviPlayer, float f) {

        }

        @Override
        public void onStateChanged(MoviPlayer moviPlayer, e0_2 state) {
            // State changes are only logged here; isPlaying reads the state from the player on
            // demand rather than caching it.
            Logger2.d(TAG, "onStateChanged: %s", state);
        }

        @Override
        public void onZoomFactorChanged(MoviPlayer moviPlayer, float zoomFactor) {
            Logger2.d(TAG, "onZoomFactorChanged: %s", String.valueOf(zoomFactor));
        }

    };
}
