package app.video2;

import F7.P_2;
import F7.t0_2;
import F7.y0_2;

import U5.F_2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.lifecycle.LifecycleOwner;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.video.BelsatroVideoView;
import com.belsatro.sdk.activity.video.exo.ExoPlayerControls;
import com.belsatro.sdk.activity.video.exo.ExoPlayerJumpView;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;

import g6.x_2;

import h6.J_2;

import util.StringUtils;
import common.UpdateRunnable;

import i6.v_2;

import j6.E_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import k6.y_2;

import app.auth.ui.ContentClickListener;

import app.sdk.callbacks.A0_2;
import app.sdk.callbacks.B0_2;
import app.sdk.callbacks.C0_2;
import app.sdk.callbacks.C_2;
import app.sdk.callbacks.D_2;
import app.sdk.callbacks.G0_2;
import app.sdk.callbacks.O_2;
import app.sdk.callbacks.S0_2;
import app.sdk.callbacks.S_2;
import app.sdk.callbacks.U_2;
import app.sdk.callbacks.V_2;
import app.sdk.callbacks.W_2;
import app.sdk.callbacks.X_2;
import app.sdk.callbacks.Z_2;
import app.sdk.callbacks.a0_2;
import app.sdk.callbacks.e0_2;
import app.sdk.callbacks.g0_2;
import app.sdk.callbacks.o_2;
import app.sdk.callbacks.p_2;
import app.sdk.callbacks.q0_2;
import app.sdk.callbacks.s_2;
import app.sdk.callbacks.v0_2;
import app.sdk.callbacks.w0_2;
import app.sdk.callbacks.z0_2;

import w5.r_2;

import app.video.NamedBlock;
import app.video.VideoEmbed;

import helpers.ObjectUtil;

import analytics.AnalyticsEvent;


import views.ImageViews;

import logging.Logger2;

import app.sdk.task.AppDataInterceptTask;

public final class ExoPlayerView extends BelsatroLifecycleFrameLayout implements VideoEmbed, A0_2, VideoViewListener {

    public J_2 playerView;
    public final ExoPlayerControls controls;
    public final ProgressBar loadingProgress;
    public final FrameLayout overlayContainer;
    public BelsatroImageData thumbnailData;
    public final ImageView thumbnailView;
    public final ViewGroup playerContainer;

    public final ArrayList listeners;
    public final ProgressRunnable progressRunnable;
    public final UpdateRunnable updateRunnable;

    public D_2 player;
    public VideoState videoState;

    public boolean playWhenReady;
    // bit 1: paused by the lifecycle or detached from its frame, bit 2: detached from the window, bit 4: invalidated
    public int pendingFlags = 0;
    public int resizeMode;
    public boolean fullScreenOnly;
    public boolean inFullScreen = false;

    //region setup
    public ExoPlayerView(Context context) {
        super(context);
        this.updateRunnable = new UpdateRunnable(this, 12);
        this.listeners = new ArrayList();
        this.resizeMode = 0;
        this.fullScreenOnly = true;
        this.progressRunnable = new ProgressRunnable(this, 1);

        LayoutInflater.from(getContext()).inflate(R.layout.videoview_exo_layout, this, true);

        this.thumbnailView = findViewById(R.id.thumbnail);
        this.playerContainer = findViewById(R.id.container);
        this.controls = findViewById(R.id.controls);
        this.loadingProgress = findViewById(R.id.loading);
        this.overlayContainer = findViewById(R.id.overlay);
        AppDataInterceptTask appDataInterceptTask = new AppDataInterceptTask(this, 6);
        ExoClickHandler exoClickHandler = new ExoClickHandler(this, 0);
        ExoClickHandler exoClickHandler2 = new ExoClickHandler(this, 1);
        this.controls.setPlayButtonVisibility(true);
        this.controls.setFullScreenToggleEnabled(true);
        this.controls.setOnSeekListener(appDataInterceptTask);
        this.controls.setOnFullScreenClick(exoClickHandler);
        this.controls.setOnPlayPauseClick(exoClickHandler2);
        ExoPlayerJumpView exoPlayerJumpView = this.controls.getJumpBackButton();
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // 10000 ms converts to 10 s for both jump buttons.
        exoPlayerJumpView.setJumpAmountSeconds((int) timeUnit.toSeconds(10000));
        this.controls.getJumpForwardButton().setJumpAmountSeconds((int) timeUnit.toSeconds(10000));
        this.controls.getJumpBackButton().jumpListener = new ExoClickHandler(this, 2);
        this.controls.getJumpForwardButton().jumpListener = new ExoClickHandler(this, 3);
        setKeepScreenOn(true);
        setFocusable(false);
        setClickable(false);
        setBackgroundColor(-16777216);
        if (!isInEditMode()) {
            BelsatroUtil.color().setupSpinnerColorResource(this.loadingProgress, R.color.Belsatro_Color_Primary);
        }
    }

    public static void invalidateAndPause(ExoPlayerView view) {
        // Bit 4 marks the view invalid; while it is set, neither onResume nor reattaching resumes
        // playback, until preparePlayer clears it.
        view.setInvalidContextFlag(4);
        view.pauseAndSave();
    }
    //endregion

    // region Public Api
    @Override
    public final void attachTo(FrameLayout frameLayout) {
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        frameLayout.addView(this);
    }

    @Override
    public final void detachFrom(FrameLayout frameLayout) {
        frameLayout.removeView(this);
        // Marks bit 1 so that a later onResume alone does not restart playback; the player is
        // released and the tracker session finished.
        setInvalidContextFlag(1);
        releasePlayer();
        VideoState videoState = this.videoState;
        if (videoState != null) {
            videoState.tracker.finish();
        }
    }

    public long getContentPosition() {
        // Falls back to the saved position when no player exists, so callers get the last known
        // position after a release.
        D_2 exoPlayer = this.player;
        if (exoPlayer == null) {
            VideoState videoState = this.videoState;
            if (videoState != null) {
                return videoState.position;
            }
            return 0L;
        }
        return exoPlayer.o();
    }

    public ExoPlayerControls getControlsLayout() {
        return this.controls;
    }

    public long getDuration() {
        D_2 exoPlayer = this.player;
        if (exoPlayer == null) {
            // Without a player, the duration comes from the video metadata; with neither, 0 is
            // returned.
            VideoState videoState = this.videoState;
            if (videoState != null) {
                return videoState.video.getDuration();
            }
            return 0L;
        }
        return exoPlayer.z();
    }

    public FrameLayout getOverlayContainer() {
        return this.overlayContainer;
    }

    public C0_2 getPlayer() {
        return this.player;
    }

    public long getPosition() {
        return getContentPosition();
    }

    public ImageView getThumbnailImageView() {
        return this.thumbnailView;
    }

    @Override
    public final boolean isPlaying() {
        D_2 exoPlayer = this.player;
        return exoPlayer != null && exoPlayer.A();
    }

    @Override
    public final void play() {
        setPlayWhenReady(true);
    }

    @Override
    public final void seekTo(long position) {
        VideoState videoState = this.videoState;
        if (videoState != null) {
            videoState.position = position;
        }
        r5.e_2 player = this.player;
        if (player != null) {
            player.g(5, position);
        }
    }

    @Override
    public final void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public final void C(w0_2 value) {
    }

    @Override
    public final void b(S0_2 value) {
    }

    @Override
    public final void D(boolean value) {
    }

    @Override
    public final void E(int width, int height) {
    }

    @Override
    public final void F(x_2 metadata) {
    }

    @Override
    public final void J(int reason, B0_2 oldPosition, B0_2 newPosition) {
    }

    public final void notifyPlay() {
        Logger2.log("ExoPlayerView", "onExoPlay", 0, false);
        this.controls.setIsPlaying(true);
        synchronized (this.listeners) {
            for (VideoViewListener listener : (ArrayList<VideoViewListener>) this.listeners) {
                ((ExoPlayerView) listener).notifyPlay();
            }
        }
    }

    public final void notifyStarted() {
        this.thumbnailView.setVisibility(8);
        updateControlsVisibility();
        this.controls.setStarted(true);
        this.controls.setIsPlaying(true);
        VideoState videoState2 = this.videoState;
        if (videoState2 != null) {
            NamedBlock tracker = videoState2.tracker;
            // The start event is sent once per tracking session. The end event's timer starts
            // here, so its duration covers playback, and the URL is preferred over the embed code.
            if (tracker.enabled && !tracker.tracking) {
                AnalyticsEvent start = new AnalyticsEvent("video");
                start.setAction("start");
                AnalyticsEvent end = new AnalyticsEvent("video");
                end.setAction("end");
                end.startTimer();
                tracker.endEvent = end;
                if (!TextUtils.isEmpty(tracker.url)) {
                    start.putParam("url", tracker.url);
                    AnalyticsEvent analyticsEvent = (AnalyticsEvent) tracker.endEvent;
                    if (analyticsEvent != null) {
                        analyticsEvent.putParam("url", tracker.url);
                    }
                } else if (!TextUtils.isEmpty((String) tracker.embedCode)) {
                    start.putParam("embed_code", (String) tracker.embedCode);
                    AnalyticsEvent analyticsEvent2 = (AnalyticsEvent) tracker.endEvent;
                    if (analyticsEvent2 != null) {
                        analyticsEvent2.putParam("embed_code", (String) tracker.embedCode);
                    }
                }
                start.send();
                tracker.tracking = true;
            }
        }
        synchronized (this.listeners) {
            for (VideoViewListener listener : (ArrayList<VideoViewListener>) this.listeners) {
                ((ExoPlayerView) listener).notifyStarted();
            }
        }
    }

    public final void notifyPaused() {
        Logger2.log("ExoPlayerView", "onExoPause", 0, false);
        this.controls.setIsPlaying(false);
        synchronized (this.listeners) {
            for (VideoViewListener listener : (ArrayList<VideoViewListener>) this.listeners) {
                ((ExoPlayerView) listener).notifyPaused();
            }
        }
    }

    public final void pauseAndSave() {
        D_2 exoPlayer = this.player;
        if (exoPlayer != null) {
            // Saves whether playback was running and where it was before the player is released,
            // so resumePlayback can restore both.
            this.playWhenReady = exoPlayer.A();
            VideoState videoState = this.videoState;
            if (videoState != null) {
                videoState.position = getContentPosition();
            }
        }
        releasePlayer();
        synchronized (this.listeners) {
            for (VideoViewListener listener : (ArrayList<VideoViewListener>) this.listeners) {
                ((ExoPlayerView) listener).pauseAndSave();
            }
        }
    }

    public final void resumePlayback() {
        VideoState videoState = this.videoState;
        // Only videos that have already started or ended are re-prepared. A video that was never
        // started stays on its thumbnail until play() is called.
        if (videoState != null && (videoState.started || videoState.ended)) {
            if (this.player == null) {
                preparePlayer();
            }
            // Playback restarts automatically only for a started video that was playing when it
            // was paused; an ended video is just prepared.
            if (this.videoState.started && this.playWhenReady) {
                setPlayWhenReady(true);
            }
        }
        synchronized (this.listeners) {
            for (VideoViewListener listener : (ArrayList<VideoViewListener>) this.listeners) {
                ((ExoPlayerView) listener).resumePlayback();
            }
        }
    }

    public final void notifyError(p_2 playbackException) {
        if (playbackException != null) {
            Logger2.error("ExoPlayerView", "Exo Playback error code[%s] msg[%s]", playbackException.a, playbackException.getMessage());
        } else {
            Logger2.error("ExoPlayerView", "onExoError: ExoPlaybackException: null");
        }
        releasePlayer();
        synchronized (this.listeners) {
            for (VideoViewListener listener : (ArrayList<VideoViewListener>) this.listeners) {
                ((ExoPlayerView) listener).notifyError(playbackException);
            }
        }
    }

    public final void notifyEnded() {
        setPlayWhenReady(false);
        this.thumbnailView.setVisibility(0);
        updateControlsVisibility();
        this.controls.setIsVideoEnded(true);
        VideoState videoState = this.videoState;
        if (videoState != null) {
            NamedBlock tracker = videoState.tracker;
            // The end event is sent only if a session is being tracked. It is then cleared, so a
            // repeated end does not send it twice.
            if (tracker.tracking) {
                AnalyticsEvent analyticsEvent = (AnalyticsEvent) tracker.endEvent;
                if (analyticsEvent != null) {
                    analyticsEvent.send();
                }
            }
            tracker.endEvent = null;
            tracker.tracking = false;
        }
        synchronized (this.listeners) {
            for (VideoViewListener listener : (ArrayList<VideoViewListener>) this.listeners) {
                ((ExoPlayerView) listener).notifyEnded();
            }
        }
    }

    public final void logPlaybackEvent(boolean playing) {
        if (this.videoState == null) {
            return;
        }
        ContentClickListener clickListener = new ContentClickListener();
        BelsatroVideoData data = this.videoState.video;
        // Content type defaults to "video" only when none was set.
        if (TextUtils.equals(clickListener.contentType, null)) {
            clickListener.contentType = "video";
        }
        BelsatroImageData thumbnail = this.thumbnailData;
        Bundle bundle = clickListener.extras;
        if (thumbnail != null) {
            bundle.putString("intent_image_id", thumbnail.getImageKey());
        }
        bundle.putBoolean("intent_is_playing", playing);
        if (this.player != null) {
            // The position is narrowed to int before storing, so positions beyond about 24.8 days
            // would wrap.
            bundle.putLong("intent_position", (int) getContentPosition());
        }
        clickListener.open();
    }

    @Override
    public final void a(int value) {
    }

    @Override
    public final void c(int value) {
    }

    @Override
    public final void g(r5.y0_2 parameters) {
    }

    @Override
    public final void M(boolean value) {
    }

    public void setPlayWhenReadyListener(PlayWhenReadyListener playWhenReadyListener) {
    }

    public final void onPlayerStateChanged(int ready, int reason, boolean whenReady) {
        boolean z = true;
        if (videoState == null) {
            return;
        } else if (ready == 1) {
            return;
        }
        // z records whether the playing flag actually changed; play and pause notifications fire
        // only on a real change.
        if (whenReady == videoState.playing) {
            z = false;
        }
        videoState.playing = whenReady;
        if (whenReady) {
            videoState.ended = false;
        }
        // State 3 (ready) with playback requested marks the first start, which fires notifyStarted
        // once per session. State 4 (ended), or a reason of 5, ends a started session. Any other
        // change of the playing flag only toggles play or pause.
        if (ready == 3 && videoState.playing && !videoState.started) {
            videoState.started = true;
            notifyStarted();
        } else if (videoState.started && !videoState.ended && (ready == 4 || reason == 5)) {
            videoState.playing = false;
            videoState.started = false;
            videoState.ended = true;
            notifyEnded();
        } else if (z && videoState.started && !videoState.ended) {
            if (videoState.playing) {
                notifyPlay();
            } else {
                notifyPaused();
            }
        }
    }

    @Override
    public final void h(g0_2 metadata) {
    }

    @Override
    public final void i(p_2 playbackException) {
        notifyError(playbackException);
    }

    @Override
    public final void A(e0_2 mediaItem, int reason) {
    }

    @Override
    public final void j(int value) {
    }

    @Override
    public final void l(W5.c_2 cues) {
    }

    @Override
    public final void m(boolean value) {
    }

    @Override
    public final void n() {
    }

    @Override
    public final void L(p_2 playbackException) {
    }

    @Override
    public final void o(o_2 deviceInfo) {
    }

    @Override
    public final void u(int volume, boolean muted) {
    }

    @Override
    public final void v(y_2 videoSize) {
    }

    @Override
    public final void t(K5.b_2 value) {
    }

    @Override
    public final void w(int reason, boolean playWhenReady) {
        D_2 player = this.player;
        // When no player exists, state 2 is passed so onPlayerStateChanged does not return early
        // as it would for idle (1).
        int state = player != null ? player.B() : 2;
        onPlayerStateChanged(state, reason, playWhenReady);
    }

    @Override
    public final void y(z0_2 commands) {
    }

    @Override
    public final void z(int reason) {
        if (reason == 3) {
            r5.e_2 player = this.player;
            if (player != null) {
                // When ready, the seek bar maximum is set from the player; the long value is
                // narrowed to int.
                this.controls.setSeekBarMax((int) player.a());
            }
        }
        // The play button is shown again for every state except buffering (2) and idle (1).
        if (!(reason == 2 || reason == 1)) {
            this.controls.setPlayButtonVisibility(true);
        }
        // The spinner appears after a 200 ms delay in two cases: when idle with a video set, or
        // when buffering while not playing. The delay avoids a flash on short stalls, and every
        // other state cancels the pending post and hides the spinner.
        if (reason != 1 || this.videoState == null) {
            if (reason == 2 && this.player != null && !this.player.A()) {
                this.loadingProgress.removeCallbacks(this.progressRunnable);
                this.loadingProgress.postDelayed(this.progressRunnable, 200L);
            } else {
                this.loadingProgress.removeCallbacks(this.progressRunnable);
                this.loadingProgress.setVisibility(8);
            }
        } else {
            this.loadingProgress.removeCallbacks(this.progressRunnable);
            this.loadingProgress.postDelayed(this.progressRunnable, 200L);
        }
        D_2 exoPlayer = this.player;
        onPlayerStateChanged(reason, 0, exoPlayer == null ? false : exoPlayer.A());
    }

    @Override
    public final void q(boolean value) {
    }

    @Override
    public final void r(List list) {
    }

    public void setExoPlayerOverlay(Overlay overlay) {
    }

    @Override
    public void setFullScreenOnly(boolean fullScreenOnly) {
        this.fullScreenOnly = fullScreenOnly;
    }

    @Override
    public void setInFullScreen(boolean inFullScreen) {
        this.inFullScreen = inFullScreen;
        updateControlsVisibility();
    }

    public void setMediaSourceFactory(MediaSourceFactory mediaSourceFactory) {
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (playWhenReady) {
            VideoState videoState = this.videoState;
            // On the first play request, the spinner is shown and the play button hidden right
            // away, before any player state arrives.
            if (videoState != null && !videoState.started && !videoState.ended) {
                this.progressRunnable.run();
                this.controls.setPlayButtonVisibility(false);
            }
        }
        this.playWhenReady = playWhenReady;
        D_2 exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.O(playWhenReady);
        } else if (playWhenReady) {
            preparePlayer();
        }
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.thumbnailView.setScaleType(scaleType);
        // Only FIT_CENTER keeps the fit resize mode (0); every other scale type uses mode 3.
        switch (scaleType) {
            case FIT_CENTER:
                setExoPlayerResizeMode(0);
                return;
            default:
                setExoPlayerResizeMode(3);
                return;
        }
    }

    @Override
    public void setStyle(BelsatroStyle belsatroStyle) {
    }

    @Override
    public void setThumbnail(BelsatroImageData belsatroImageData) {
        this.thumbnailData = belsatroImageData;
        if (belsatroImageData != null) {
            BelsatroUtil.image().getImageChooser(belsatroImageData).into(this.thumbnailView);
        } else {
            ImageViews.cancel(this.thumbnailView);
            this.thumbnailView.setImageBitmap(null);
        }
        // The thumbnail is shown even when cleared, covering the player until notifyStarted hides
        // it.
        this.thumbnailView.setVisibility(0);
    }

    @Override
    public void setVideo(BelsatroVideoData videoData) {
        VideoState videoState = this.videoState;
        // Compares by reference, so setting the same object again does nothing. A different object
        // releases the current player and resets state.
        if ((videoState != null ? videoState.video : null) != videoData) {
            releasePlayer();
            if (videoData == null) {
                // A null video clears the state and falls back to full-screen-only mode.
                this.videoState = null;
                this.fullScreenOnly = true;
                return;
            }
            this.videoState = new VideoState(videoData);
            setThumbnail(videoData.getImage());
            updateControlsVisibility();
            // Re-applies the previous play intent, so a view that was playing starts the new video
            // immediately.
            setPlayWhenReady(this.playWhenReady);
        }
    }
    // endregion

    // region Exo Impl
    public final void preparePlayer() {
        VideoState videoState = this.videoState;
        if (videoState == null) {
            return;
        }
        if (!videoState.started && this.inFullScreen) {
            this.controls.setControlsVisible(false, true);
        }
        String url;
        BelsatroVideoData data = this.videoState.video;
        if (data == null) {
            url = null;
        } else {
            url = data.getUrl();
            if ("external".equals(data.getSource()) || TextUtils.isEmpty(url)) {
                url = data.getUrl();
            }
        }
        if (TextUtils.isEmpty(url)) {
            releasePlayer();
            return;
        }
        releasePlayer();
        // Clears the invalidated bit, because a freshly prepared player makes the view valid
        // again; bits 1 and 2 are kept so lifecycle and window resumes still apply.
        this.pendingFlags = (~4) & this.pendingFlags;
        Context context = getContext();
        ProgressRunnable progressRunnable = new ProgressRunnable(this, 0);
        D_2 exoPlayerImpl;
        // only one player instance is kept alive across all views
        synchronized (SharedPlayer.class) {
            Runnable runnable = SharedPlayer.releaseCallback;
            if (runnable != null) {
                runnable.run();
                SharedPlayer.releaseCallback = null;
            }
            D_2 exoPlayer = SharedPlayer.player;
            if (exoPlayer != null) {
                exoPlayer.J();
                SharedPlayer.player = null;
            }
            // The callback stored here is run by whichever view next prepares a player, so this
            // view can react to losing the shared player.
            SharedPlayer.releaseCallback = progressRunnable;
            s_2 exoPlayerBuilder = new s_2(context);
            // A builder may build only once; the check throws if it was already used, and the flag
            // is then set so it cannot be reused.
            G.h_2.g(!exoPlayerBuilder.t);
            exoPlayerBuilder.t = true;
            exoPlayerImpl = new D_2(exoPlayerBuilder);
            SharedPlayer.player = exoPlayerImpl;
        }
        this.player = exoPlayerImpl;
        exoPlayerImpl.l.a(this);
        this.playerView = new J_2(getContext());
        this.playerView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        this.playerView.setResizeMode(this.resizeMode);
        this.playerView.setUseController(false);
        this.playerView.setControllerAutoShow(false);
        this.playerView.setBackgroundColor(-16777216);
        this.playerView.setPlayer(this.player);
        // Index 0 puts the video surface below any other children of the container, so overlays
        // stay on top.
        this.playerContainer.addView(this.playerView, 0);
        // Never true here, since the player was just assigned, but the check guards everything
        // below that dereferences it.
        if (this.player == null) {
            return;
        }
        this.controls.setIsPlaying(this.playWhenReady);
        this.player.O(this.playWhenReady);
        VideoState videoState2 = this.videoState;
        if (videoState2 != null) {
            NamedBlock tracker = videoState2.tracker;
            // Analytics tracking restarts when the source changes to a different URL or the
            // previous source was an embed code, so a new "start" event fires for new content;
            // replaying the same URL keeps the running session.
            if (!TextUtils.isEmpty((String) tracker.embedCode) || !TextUtils.equals(tracker.url, url)) {
                tracker.tracking = false;
            }
            tracker.embedCode = null;
            tracker.url = url;
        }
        F_2 mediaSource = createMediaSource(Uri.parse(url));
        D_2 exoPlayer2 = this.player;
        // replaces the player's playlist with the single media source
        exoPlayer2.W();
        List sources = Collections.singletonList(mediaSource);
        exoPlayer2.W();
        exoPlayer2.W();
        exoPlayer2.y(exoPlayer2.f0);
        exoPlayer2.u();
        exoPlayer2.F++;
        ArrayList arrayList = exoPlayer2.o;
        if (!arrayList.isEmpty()) {
            int size = arrayList.size();
            // Removes items from the end backwards so indices stay valid while removing.
            for (int i = size - 1; i >= 0; i--) {
                arrayList.remove(i);
            }
            U5.M_2 shuffleOrder = exoPlayer2.K;
            int[] iArr = shuffleOrder.b;
            int[] iArr2 = new int[iArr.length - size];
            int removed = 0;
            // Rebuilds the shuffle order without the removed entries: indices in [0, size) are
            // dropped and later ones shift down by size. Example: size 2, order {3,0,2,1} becomes
            // {1,0}.
            for (int i = 0; i < iArr.length; i++) {
                int index = iArr[i];
                if (index >= 0 && index < size) {
                    removed++;
                } else {
                    int target = i - removed;
                    if (index >= 0) {
                        index -= size;
                    }
                    iArr2[target] = index;
                }
            }
            long nextLong = shuffleOrder.a.nextLong();
            Random random = new Random(nextLong);
            exoPlayer2.K = new U5.M_2(iArr2, random);
        }
        ArrayList arrayList2 = new ArrayList<>();
        for (int i = 0; i < sources.size(); i++) {
            U5.a_2 source = (U5.a_2) sources.get(i);
            boolean lazyPreparation = exoPlayer2.p;
            q0_2 holder = new q0_2(source, lazyPreparation);
            arrayList2.add(holder);
            Object uid = holder.b;
            U5.l_2 itemTimeline = holder.a.o;
            arrayList.add(i, new C_2(itemTimeline, uid));
        }
        exoPlayer2.K = exoPlayer2.K.a(arrayList2.size());
        G0_2 shuffledTimeline = new G0_2(arrayList, exoPlayer2.K);
        boolean empty = shuffledTimeline.q();
        int windowCount = shuffledTimeline.d;
        // -1 >= windowCount can only hold for a negative count, so for a well-formed timeline this
        // throw is never reached.
        if (!empty && -1 >= windowCount) {
            throw new O_2();
        }
        int startIndex = shuffledTimeline.a(exoPlayer2.E);
        v0_2 info = exoPlayer2.F(exoPlayer2.f0, shuffledTimeline, exoPlayer2.G(shuffledTimeline, startIndex, -9223372036854775807L));
        int state = info.e;
        // A state of 1 (idle) is kept as it is. Otherwise the state becomes 2 (buffering) when the
        // start index lies inside a non-empty timeline, or 4 (ended) when it does not.
        if (startIndex != -1 && state != 1) {
            if (!shuffledTimeline.q() && startIndex < windowCount) {
                state = 2;
            } else {
                state = 4;
            }
        }
        v0_2 newInfo = info.g(state);
        // The unset-time sentinel (Long.MIN_VALUE + 1) means "start at the default position"; the
        // saved position is applied afterwards by the seek on line 798.
        long startPosition = E_2.B(-9223372036854775807L);
        U5.M_2 shuffleOrder2 = exoPlayer2.K;
        exoPlayer2.k.Y.a(17, new r5.F_2(arrayList2, shuffleOrder2, startIndex, startPosition)).b();
        exoPlayer2.U(newInfo, 0, 1, !exoPlayer2.f0.b.a.equals(newInfo.b.a) && !exoPlayer2.f0.a.q(), 4, exoPlayer2.v(newInfo), -1, false);
        // Prepares the player before seeking, so the restored position from videoState applies to
        // the newly loaded source.
        this.player.I();
        this.player.g(5, this.videoState.position);
        UpdateRunnable updateRunnable = this.updateRunnable;
        D_2 exoPlayer3 = this.player;
        if (exoPlayer3 != null) {
            // Progress updates are posted, not run inline, so they start after preparation has
            // returned on the UI thread.
            post(new PostedUpdate(exoPlayer3, updateRunnable, this));
        }
    }

    public final void releasePlayer() {
        this.controls.setIsPlaying(false);
        J_2 playerView = this.playerView;
        if (playerView != null) {
            removeView(playerView);
            this.playerContainer.removeAllViews();
            this.playerView = null;
        }
        D_2 exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.J();
            this.player = null;
            // Releases the shared instance too. With only one player alive this is normally the
            // same object, and it stops the next preparePlayer from releasing it again.
            D_2 shared = SharedPlayer.player;
            if (shared != null) {
                shared.J();
                SharedPlayer.player = null;
            }
            SharedPlayer.releaseCallback = null;
        }
    }

    public final F_2 createMediaSource(Uri uri) {
        Context context = getContext();
        v_2 httpFactory = new v_2();
        Context context2 = getContext();
        int sdkInt = E_2.a;
        boolean defaultResult = false;
        String str = "?";
        try {
            String packageName = context2.getPackageName();
            str = context2.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException unused) {
        }
        // user agent: com.belsatro.sdk/<version> (Linux;Android <release>) ExoPlayerLib/2.19.1
        httpFactory.c = ((ObjectUtil) null)
                .concat(StringUtils.concat("com.belsatro.sdk/", str, " (Linux;Android "), Build.VERSION.RELEASE, ") ExoPlayerLib/2.19.1");
        W_2 drmConfiguration = null;
        Z_2 localConfiguration = null;
        Object checked = null;
        httpFactory.b = null;
        // Connect and read timeouts are 8000 ms each; cross-protocol redirects are allowed.
        httpFactory.d = 8000;
        httpFactory.e = 8000;
        httpFactory.f = true;
        F5.g_2 dataSourceFactory = new F5.g_2(context, httpFactory);
        x5.j_2 extractorsFactory = new x5.j_2();
        J4.x_2 extractorFactory = new J4.x_2(extractorsFactory, 26);
        s.m_2 drmProvider = new s.m_2(10);
        V1.m_2 loadErrorPolicy = new V1.m_2();
        e0_2 emptyItem = e0_2.X;
        S_2 clippingBuilder = new S_2();
        V_2 drmBuilder = new V_2();
        drmBuilder.c = y0_2.X;
        F7.L_2 emptyList = P_2.b;
        t0_2 emptyTracks = (t0_2) (drmBuilder.g = t0_2.e);
        List streamKeys = Collections.emptyList();
        a0_2 requestMetadata = a0_2.c;
        // Throws if a DRM license URI is set without a DRM scheme UUID.
        G.h_2.g(drmBuilder.b == null || drmBuilder.a != null ? true : defaultResult);
        if (uri != null) {
            Object defaultConfiguration = Z_2.Z;
            if (drmBuilder.a != null) {
                drmConfiguration = new W_2(drmBuilder);
                checked = drmConfiguration;
            }
            localConfiguration = new Z_2(uri, null, drmConfiguration, null, streamKeys, null, emptyTracks);
            checked = localConfiguration;
        }
        U_2 clippingConfiguration = new U_2(clippingBuilder);
        X_2 liveConfiguration = new X_2(-9223372036854775807L, -9223372036854775807L, -9223372036854775807L, -3.4028235E38F,
                -3.4028235E38F);
        g0_2 metadata = g0_2.C0;
        e0_2 mediaItem = new e0_2("", clippingConfiguration, localConfiguration, liveConfiguration, metadata, requestMetadata);
        // Throws a NullPointerException when uri is null, because no local configuration was
        // built.
        checked.getClass();
        W_2 itemDrm = localConfiguration.c;
        r_2 drmSessionManager;
        // DRM sessions need API 18 or higher; otherwise, or without DRM, the no-op session manager
        // is used.
        if (itemDrm != null && E_2.a >= 18) {
            Object lock = drmProvider.a;
            synchronized (lock) {
                // The DRM session manager is cached and rebuilt only when the DRM configuration
                // changes.
                if (!E_2.a(itemDrm, (W_2) drmProvider.b)) {
                    drmProvider.b = itemDrm;
                    drmProvider.c = drmProvider.g(itemDrm);
                }
                drmSessionManager = (r_2) drmProvider.c;
                drmSessionManager.getClass();
            }
        } else {
            drmSessionManager = r_2.V;
        }
        // 1048576 bytes (1 MiB) is the continue-loading check interval passed to the media source.
        return new F_2(mediaItem, dataSourceFactory, extractorFactory, drmSessionManager, loadErrorPolicy, 1048576);
    }

    private void setExoPlayerResizeMode(int mode) {
        this.resizeMode = mode;
        J_2 playerView = this.playerView;
        if (playerView != null) {
            playerView.setResizeMode(mode);
        }
    }

    public final void updateControlsVisibility() {
        VideoState videoState = this.videoState;
        // Controls become interactive once playback has started or when in full screen. Before
        // that, the controls are kept visible and do not fade.
        if (videoState != null && (videoState.started || this.inFullScreen)) {
            this.controls.setClickable(true);
            this.controls.setFadeToggleEnabled(true);
            return;
        }
        this.controls.setClickable(false);
        this.controls.setFadeToggleEnabled(false);
        this.controls.setControlsVisible(true, true);
    }
    // endregion

    // region View Lifecycle
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        int i = this.pendingFlags;
        // Resumes only when bit 2 is the sole pending flag: (i | 2) == 2 fails if bit 1 or bit 4
        // is also set, so a view still paused by the lifecycle or invalidated stays paused after
        // reattaching. Bit 2 is cleared either way.
        if ((i & 2) == 2 && (i | 2) == 2) {
            resumePlayback();
        }
        this.pendingFlags &= -3;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setInvalidContextFlag(2);
        pauseAndSave();
    }

    private void setInvalidContextFlag(int i) {
        this.pendingFlags = i | this.pendingFlags;
    }

    @Override
    public final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // Measures to a 16:9 aspect ratio (1.7777778) only when a dimension is unspecified; with
        // both dimensions constrained, the parent's measurement stands.
        if (View.MeasureSpec.getMode(i) != 0 && View.MeasureSpec.getMode(i2) != 0) {
            return;
        }
        int[] computeAspectSize = BelsatroVideoView.computeAspectSize(this, i, 1.7777778f);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(computeAspectSize[0], 1073741824), View.MeasureSpec.makeMeasureSpec(computeAspectSize[1], 1073741824));
    }

    @Override
    public final void onPause(LifecycleOwner lifecycleOwner) {
        super.onPause(lifecycleOwner);
        setInvalidContextFlag(1);
        pauseAndSave();
    }

    @Override
    public final void onResume(LifecycleOwner lifecycleOwner) {
        super.onResume(lifecycleOwner);
        int i = this.pendingFlags;
        // Resumes only when bit 1 is the sole pending flag; if the view was also detached from the
        // window (bit 2) or invalidated (bit 4), onResume leaves it paused. Bit 1 is cleared
        // either way, so a later reattach can still resume.
        if ((i & 1) == 1 && (i | 1) == 1) {
            resumePlayback();
        }
        this.pendingFlags &= -2;
    }
    //Endregion
}
