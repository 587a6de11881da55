/*
 * Shows a video in a frame with a thumbnail, custom controls, a loading spinner and an overlay,
 * all taken from one inflated layout, and plays it through ExoPlayer. setVideo stores the video in
 * a VideoState. preparePlayer builds a player only when playback is requested or resumed, and
 * releasePlayer tears it down on pause, detach, error or a change of video. VideoState keeps the
 * position and the started, playing and ended flags across those rebuilds. Each build first
 * releases whatever player sits in the static SharedPlayer slot, even one another view built.
 * Playback-state and play-when-ready callbacks meet in onPlayerStateChanged, which works out
 * start, play, pause and end transitions, updates the controls, sends video analytics events and
 * repeats each transition to registered listeners, while lifecycle and window callbacks record
 * pending pauses as bits in pendingFlags.
 */
package app.video2;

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
import com.belsatro.sdk.activity.video.exo.ExoPlayerProgressTracker;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;

import com.google.android.exoplayer2.metadata.Metadata;

import com.google.android.exoplayer2.ui.PlayerView;

import util.StringUtils;
import common.UpdateRunnable;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import com.google.android.exoplayer2.upstream.DefaultDataSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import com.google.android.exoplayer2.video.VideoSize;

import app.auth.ui.ContentClickListener;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.belsatro.sdk.activity.video.exo.MediaSourceFactory;

import app.video.NamedBlock;
import app.video.VideoEmbed;


import analytics.AnalyticsEvent;


import image.ImageLoader;

import logging.Logger2;

import app.sdk.task.AppDataInterceptTask;

public final class ExoPlayerView extends BelsatroLifecycleFrameLayout implements VideoEmbed, Player.Listener, VideoViewListener {

    /**
     * Replaced by a new PlayerView in each preparePlayer; releasePlayer removes it and sets it
     * back to null, so it is null whenever no player is active.
     */
    public PlayerView playerView;
    public final ExoPlayerControls controls;
    public final ProgressBar loadingProgress;
    public final FrameLayout overlayContainer;
    public BelsatroImageData thumbnailData;
    public final ImageView thumbnailView;
    public final ViewGroup playerContainer;

    /**
     * Guarded by its own monitor: the notify, pauseAndSave and resumePlayback methods walk it
     * inside synchronized and repeat their call on each entry.
     */
    public final ArrayList listeners;
    public final ProgressRunnable progressRunnable;
    public final UpdateRunnable updateRunnable;

    /**
     * The player this view owns, also stored in SharedPlayer.player by preparePlayer; null between
     * releasePlayer and the next preparePlayer, which is why the getters fall back to videoState.
     */
    public ExoPlayer player;
    public VideoState videoState;

    /**
     * The requested play state, which outlives the player: pauseAndSave copies the player's value
     * here before release, and preparePlayer and setVideo apply it again.
     */
    public boolean playWhenReady;
    // bit 1: paused by the lifecycle or detached from its frame, bit 2: detached from the window, bit 4: invalidated
    public int pendingFlags = 0;
    /**
     * Kept so that each newly built PlayerView gets the mode chosen by setScaleType; 0 is the fit
     * mode.
     */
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

        // Inflating with attachToRoot true adds the layout's children to this view, so every
        // findViewById below must come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.videoview_exo_layout, this, true);

        this.thumbnailView = findViewById(R.id.thumbnail);
        this.playerContainer = findViewById(R.id.container);
        this.controls = findViewById(R.id.controls);
        this.loadingProgress = findViewById(R.id.loading);
        this.overlayContainer = findViewById(R.id.overlay);
        // Seek events go to an AppDataInterceptTask, and the four button clicks go to
        // ExoClickHandler instances told apart by their int argument.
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
        // 10000 ms converted to whole seconds gives a 10 second jump, and both jump buttons use
        // it.
        exoPlayerJumpView.setJumpAmountSeconds((int) timeUnit.toSeconds(10000));
        this.controls.getJumpForwardButton().setJumpAmountSeconds((int) timeUnit.toSeconds(10000));
        this.controls.getJumpBackButton().clickListener = new ExoClickHandler(this, 2);
        this.controls.getJumpForwardButton().clickListener = new ExoClickHandler(this, 3);
        setKeepScreenOn(true);
        setFocusable(false);
        setClickable(false);
        // -16777216 is opaque black (0xFF000000), shown behind the video and the thumbnail.
        setBackgroundColor(-16777216);
        // Skipped in the layout editor preview, where isInEditMode returns true.
        if (!isInEditMode()) {
            BelsatroUtil.color().setupSpinnerColorResource(this.loadingProgress, R.color.Belsatro_Color_Primary);
        }
    }

    /**
     * Sets bit 4, then saves and releases. onResume and onAttachedToWindow resume only when their
     * own bit is the sole one set, so the view stays paused until preparePlayer clears bit 4, for
     * example through play2.
     */
    public static void invalidateAndPause(ExoPlayerView view) {
        view.setInvalidContextFlag(4);
        view.pauseAndSave();
    }
    //endregion

    // region Public Api
    @Override
    public final void attachTo(FrameLayout frameLayout) {
        // -1 is MATCH_PARENT for both dimensions, so the view fills the frame it is added to.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        frameLayout.addView(this);
    }

    @Override
    public final void detachFrom(FrameLayout frameLayout) {
        frameLayout.removeView(this);
        // Marks the lifecycle bit and releases, but unlike pauseAndSave it does not first store
        // the position or the play state; the analytics tracker is also cancelled.
        setInvalidContextFlag(1);
        releasePlayer();
        VideoState videoState = this.videoState;
        if (videoState != null) {
            videoState.tracker.cancel();
        }
    }

    /**
     * With no player this returns the position saved in videoState by pauseAndSave or seekTo, or 0
     * when no video is set.
     */
    public long getContentPosition() {
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer == null) {
            VideoState videoState = this.videoState;
            if (videoState != null) {
                return videoState.position;
            }
            return 0L;
        }
        return exoPlayer.getContentPosition();
    }

    public ExoPlayerControls getControlsLayout() {
        return this.controls;
    }

    /**
     * Without a player it falls back to the duration stored on the video data.
     */
    public long getDuration() {
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer == null) {
            VideoState videoState = this.videoState;
            if (videoState != null) {
                return videoState.video.getDuration();
            }
            return 0L;
        }
        return exoPlayer.getDuration();
    }

    public FrameLayout getOverlayContainer() {
        return this.overlayContainer;
    }

    public Player getPlayer() {
        return this.player;
    }

    public long getPosition() {
        return getContentPosition();
    }

    public ImageView getThumbnailImageView() {
        return this.thumbnailView;
    }

    /**
     * Reports the requested state, not whether frames are moving: it is true while buffering if
     * playWhenReady is set.
     */
    @Override
    public final boolean isPlaying() {
        ExoPlayer exoPlayer = this.player;
        return exoPlayer != null && exoPlayer.getPlayWhenReady();
    }

    @Override
    public final void play2() {
        setPlayWhenReady(true);
    }

    @Override
    public final void seekTo(long position) {
        // Storing the position first lets a later preparePlayer seek there even when no player
        // exists yet.
        VideoState videoState = this.videoState;
        if (videoState != null) {
            videoState.position = position;
        }
        ExoPlayer player = this.player;
        if (player != null) {
            player.seekTo(position);
        }
    }

    @Override
    public final void pause2() {
        setPlayWhenReady(false);
    }

    /**
     * These Player.Listener callbacks do nothing; only the playback-state, play-when-ready and
     * error callbacks drive this view.
     */
    @Override
    public final void onTracksChanged(Tracks value) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters value) {
    }

    @Override
    public final void onIsLoadingChanged(boolean value) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onMetadata(Metadata metadata) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    /**
     * Reached from onPlayerStateChanged when playWhenReady becomes true on a video that has
     * started and not ended; it updates the play/pause button.
     */
    public final void notifyPlay() {
        Logger2.log("ExoPlayerView", "onExoPlay", 0, false);
        this.controls.setIsPlaying(true);
        synchronized (this.listeners) {
            for (VideoViewListener listener : (ArrayList<VideoViewListener>) this.listeners) {
                ((ExoPlayerView) listener).notifyPlay();
            }
        }
    }

    /**
     * Runs once per start, when the player first reports ready while playing; it hides the
     * thumbnail and makes the controls interactive.
     */
    public final void notifyStarted() {
        this.thumbnailView.setVisibility(8);
        updateControlsVisibility();
        this.controls.setStarted(true);
        this.controls.setIsPlaying(true);
        VideoState videoState2 = this.videoState;
        if (videoState2 != null) {
            NamedBlock tracker = videoState2.tracker;
            // A start event goes out only when omitEmptyValues is set and none has been sent yet.
            // skipNulls then stays true until notifyEnded, or a new URL in preparePlayer, resets
            // it, so pausing and resuming the same video sends no second start.
            if (tracker.omitEmptyValues && !tracker.skipNulls) {
                AnalyticsEvent start = new AnalyticsEvent("video");
                start.setAction("start");
                AnalyticsEvent end = new AnalyticsEvent("video");
                end.setAction("end");
                // The end event is created, and its timer started, at start time, then parked in
                // tracker.task for notifyEnded to send.
                end.startTimer();
                tracker.task = end;
                // The URL held in className takes precedence over the embed code in holderHead,
                // and the chosen key is added to both events.
                if (!TextUtils.isEmpty(tracker.className)) {
                    start.putParam("url", tracker.className);
                    AnalyticsEvent analyticsEvent = (AnalyticsEvent) tracker.task;
                    if (analyticsEvent != null) {
                        analyticsEvent.putParam("url", tracker.className);
                    }
                } else if (!TextUtils.isEmpty((String) tracker.holderHead)) {
                    start.putParam("embed_code", (String) tracker.holderHead);
                    AnalyticsEvent analyticsEvent2 = (AnalyticsEvent) tracker.task;
                    if (analyticsEvent2 != null) {
                        analyticsEvent2.putParam("embed_code", (String) tracker.holderHead);
                    }
                }
                start.send();
                tracker.skipNulls = true;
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

    /**
     * The play state and position must be read before releasePlayer nulls the player; after that,
     * getContentPosition would return only the older saved value.
     */
    public final void pauseAndSave() {
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            this.playWhenReady = exoPlayer.getPlayWhenReady();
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

    /**
     * Acts only on a video that has started or ended. An ended video gets a newly prepared player
     * at its saved position but stays paused; a started one plays again only if playWhenReady was
     * saved as true.
     */
    public final void resumePlayback() {
        VideoState videoState = this.videoState;
        if (videoState != null && (videoState.started || videoState.ended)) {
            if (this.player == null) {
                preparePlayer();
            }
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

    /**
     * After logging the code and message, the player is released, but videoState keeps its flags
     * and position, so a later setPlayWhenReady(true) builds a new player.
     */
    public final void notifyError(PlaybackException playbackException) {
        if (playbackException != null) {
            Logger2.error("ExoPlayerView", "Exo Playback error code[%s] msg[%s]", playbackException.errorCode, playbackException.getMessage());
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

    /**
     * Shows the thumbnail again and sends the end event only if a start was sent, then clears the
     * tracker so that a replay sends a new start.
     */
    public final void notifyEnded() {
        setPlayWhenReady(false);
        this.thumbnailView.setVisibility(0);
        updateControlsVisibility();
        this.controls.setIsVideoEnded(true);
        VideoState videoState = this.videoState;
        if (videoState != null) {
            NamedBlock tracker = videoState.tracker;
            if (tracker.skipNulls) {
                AnalyticsEvent analyticsEvent = (AnalyticsEvent) tracker.task;
                if (analyticsEvent != null) {
                    analyticsEvent.send();
                }
            }
            tracker.task = null;
            tracker.skipNulls = false;
        }
        synchronized (this.listeners) {
            for (VideoViewListener listener : (ArrayList<VideoViewListener>) this.listeners) {
                ((ExoPlayerView) listener).notifyEnded();
            }
        }
    }

    /**
     * Puts the video id, the thumbnail key, the play state and, when a player exists, the position
     * into the ContentClickListener's args bundle and opens it; the content type is set to video
     * when it is unset.
     */
    public final void logPlaybackEvent(boolean playing) {
        if (this.videoState == null) {
            return;
        }
        ContentClickListener clickListener = new ContentClickListener();
        BelsatroVideoData data = this.videoState.video;
        if (TextUtils.equals(clickListener.contentType, null)) {
            clickListener.contentType = "video";
        }
        BelsatroImageData thumbnail = this.thumbnailData;
        Bundle bundle = clickListener.args;
        bundle.putString("intent_video_id", data.getVideo_id());
        if (thumbnail != null) {
            bundle.putString("intent_image_id", thumbnail.getImageKey());
        }
        bundle.putBoolean("intent_is_playing", playing);
        if (this.player != null) {
            // Added only while a player exists; otherwise no position is put in the bundle.
            bundle.putLong("intent_position", (int) getContentPosition());
        }
        clickListener.open();
    }

    @Override
    public final void onRepeatModeChanged(int value) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int value) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    @Override
    public final void onIsPlayingChanged(boolean value) {
    }

    public void setPlayWhenReadyListener(PlayWhenReadyListener playWhenReadyListener) {
    }

    /**
     * ready is an ExoPlayer playback state (1 idle, 3 ready, 4 ended), and idle calls are ignored;
     * z records whether the play request changed. Example: state 3 with whenReady true on a new
     * state sets started and calls notifyStarted; a later state 3 with false flips z and calls
     * notifyPaused; state 4 then calls notifyEnded.
     */
    public final void onPlayerStateChanged(int ready, int reason, boolean whenReady) {
        boolean z = true;
        if (videoState == null) {
            return;
        } else if (ready == 1) {
            return;
        }
        if (whenReady == videoState.playing) {
            z = false;
        }
        videoState.playing = whenReady;
        // Any request to play clears ended, so a replay can pass the start branch again.
        if (whenReady) {
            videoState.ended = false;
        }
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
    public final void onMediaMetadataChanged(MediaMetadata metadata) {
    }

    @Override
    public final void onPlayerError(PlaybackException playbackException) {
        notifyError(playbackException);
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public final void onAudioSessionIdChanged(int value) {
    }

    @Override
    public final void onCues(CueGroup cues) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean value) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException playbackException) {
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes value) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // With no player the state is taken as 2, buffering, so the call is not dropped as idle.
        ExoPlayer player = this.player;
        int state = player != null ? player.getPlaybackState() : 2;
        onPlayerStateChanged(state, reason, playWhenReady);
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
    }

    @Override
    public final void onPlaybackStateChanged(int reason) {
        // In the ready state the seek bar range comes from the content duration in milliseconds,
        // cast to int.
        if (reason == 3) {
            ExoPlayer player = this.player;
            if (player != null) {
                this.controls.setSeekBarMax((int) player.getContentDuration());
            }
        }
        // The play button is shown for the ready and ended states and left as it is while
        // buffering or idle.
        if (!(reason == 2 || reason == 1)) {
            this.controls.setPlayButtonVisibility(true);
        }
        // The spinner appears after a 200 ms delay in two cases: when idle with a video set, or
        // when buffering while playback is requested. The delay avoids a flash on short stalls, and every
        // other state cancels the pending post and hides the spinner.
        if (reason != 1 || this.videoState == null) {
            if (reason == 2 && this.player != null && this.player.getPlayWhenReady()) {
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
        ExoPlayer exoPlayer = this.player;
        // Passes reason 0, so on this path only state 4 can end the video.
        onPlayerStateChanged(reason, 0, exoPlayer == null ? false : exoPlayer.getPlayWhenReady());
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean value) {
    }

    @Override
    public final void onCues(List list) {
    }

    public void setExoPlayerOverlay(Overlay overlay) {
    }

    @Override
    public void setFullScreenOnly(boolean fullScreenOnly) {
        this.fullScreenOnly = fullScreenOnly;
    }

    @Override
    public void setInFullScreen(boolean inFullScreen) {
        // Entering full screen makes the controls interactive even before playback starts.
        this.inFullScreen = inFullScreen;
        updateControlsVisibility();
    }

    public void setMediaSourceFactory(MediaSourceFactory mediaSourceFactory) {
    }

    /**
     * The request is stored even when no player exists: true with no player builds one through
     * preparePlayer, while false only records the state.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (playWhenReady) {
            VideoState videoState = this.videoState;
            if (videoState != null && !videoState.started && !videoState.ended) {
                // Before the first start, the spinner runnable runs at once rather than after the
                // delay, and the play button is hidden.
                this.progressRunnable.run();
                this.controls.setPlayButtonVisibility(false);
            }
        }
        this.playWhenReady = playWhenReady;
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(playWhenReady);
        } else if (playWhenReady) {
            preparePlayer();
        }
    }

    /**
     * FIT_CENTER maps to resize mode 0, fit, and every other scale type maps to 3, fill; the
     * thumbnail uses the same ImageView scale type.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        this.thumbnailView.setScaleType(scaleType);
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
        // A null image clears any pending load and the bitmap; in both cases the thumbnail is made
        // visible.
        this.thumbnailData = belsatroImageData;
        if (belsatroImageData != null) {
            BelsatroUtil.image().getImageChooser(belsatroImageData).into(this.thumbnailView);
        } else {
            ImageLoader.clear(this.thumbnailView);
            this.thumbnailView.setImageBitmap(null);
        }
        this.thumbnailView.setVisibility(0);
    }

    @Override
    public void setVideo(BelsatroVideoData videoData) {
        VideoState videoState = this.videoState;
        // Compares by reference, so passing the same object again keeps the player and state. A
        // different video releases the player and starts a new VideoState, and null also sets
        // fullScreenOnly back to true.
        if ((videoState != null ? videoState.video : null) != videoData) {
            releasePlayer();
            if (videoData == null) {
                this.videoState = null;
                this.fullScreenOnly = true;
                return;
            }
            this.videoState = new VideoState(videoData);
            setThumbnail(videoData.getImage());
            updateControlsVisibility();
            // Applies the earlier request again: if playWhenReady is true, this builds a player
            // for the new video at once.
            setPlayWhenReady(this.playWhenReady);
        }
    }
    // endregion

    // region Exo Impl
    public final void preparePlayer() {
        // Builds a new player for the current video: it checks the URL, replaces any existing
        // player, creates a PlayerView, resets start tracking when the URL is new, then loads,
        // prepares and seeks to the saved position. It does nothing without a video state.
        VideoState videoState = this.videoState;
        if (videoState == null) {
            return;
        }
        // Before the first start in full screen, the controls are hidden.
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
        // An empty URL releases any player and returns without building one.
        if (TextUtils.isEmpty(url)) {
            releasePlayer();
            return;
        }
        releasePlayer();
        // Clears bit 4, set by invalidateAndPause, so later lifecycle callbacks may resume again.
        this.pendingFlags = (~4) & this.pendingFlags;
        Context context = getContext();
        ProgressRunnable progressRunnable = new ProgressRunnable(this, 0);
        ExoPlayer exoPlayerImpl;
        // only one player instance is kept alive across all views
        synchronized (SharedPlayer.class) {
            // The callback left by whichever view last built the shared player is run and dropped
            // before that player is released, and this view's callback takes its place.
            Runnable runnable = SharedPlayer.releaseCallback;
            if (runnable != null) {
                runnable.run();
                SharedPlayer.releaseCallback = null;
            }
            ExoPlayer exoPlayer = SharedPlayer.player;
            if (exoPlayer != null) {
                exoPlayer.release();
                SharedPlayer.player = null;
            }
            SharedPlayer.releaseCallback = progressRunnable;
            ExoPlayer.Builder exoPlayerBuilder = new ExoPlayer.Builder(context);
            // A builder may build only once.
            exoPlayerImpl = exoPlayerBuilder.build();
            SharedPlayer.player = exoPlayerImpl;
        }
        this.player = exoPlayerImpl;
        exoPlayerImpl.addListener(this);
        this.playerView = new PlayerView(getContext());
        this.playerView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        // Carries over the resize mode that setScaleType may have chosen while no PlayerView
        // existed.
        this.playerView.setResizeMode(this.resizeMode);
        // ExoPlayer's built-in controller is turned off; the custom ExoPlayerControls take input
        // instead.
        this.playerView.setUseController(false);
        this.playerView.setControllerAutoShow(false);
        this.playerView.setBackgroundColor(-16777216);
        this.playerView.setPlayer(this.player);
        this.playerContainer.addView(this.playerView, 0);
        if (this.player == null) {
            return;
        }
        this.controls.setIsPlaying(this.playWhenReady);
        this.player.setPlayWhenReady(this.playWhenReady);
        VideoState videoState2 = this.videoState;
        if (videoState2 != null) {
            NamedBlock tracker = videoState2.tracker;
            // className holds the last URL. Preparing the same URL again keeps skipNulls, so no
            // second start event is sent, while a new URL or a leftover embed code resets it.
            // Example: a pause then resume on the same URL leaves skipNulls true.
            if (!TextUtils.isEmpty((String) tracker.holderHead) || !TextUtils.equals(tracker.className, url)) {
                tracker.skipNulls = false;
            }
            tracker.holderHead = null;
            tracker.className = url;
        }
        ProgressiveMediaSource mediaSource = createMediaSource(Uri.parse(url));
        ExoPlayer exoPlayer2 = this.player;
        // replaces the player's playlist with the single media source
        exoPlayer2.setMediaSource(mediaSource);
        this.player.prepare();
        // Seeking after prepare restores the position saved by pauseAndSave or seekTo.
        this.player.seekTo(this.videoState.position);
        UpdateRunnable updateRunnable = this.updateRunnable;
        ExoPlayer exoPlayer3 = this.player;
        if (exoPlayer3 != null) {
            // Posted to the view's message queue, so progress tracking begins only after this
            // method returns.
            post(new ExoPlayerProgressTracker(exoPlayer3, updateRunnable, this));
        }
    }

    /**
     * Clears the play indicator, removes and drops the PlayerView, releases this view's player and
     * the shared one, and clears the shared callback. videoState is left untouched, so the
     * position and flags survive.
     */
    public final void releasePlayer() {
        this.controls.setIsPlaying(false);
        PlayerView playerView = this.playerView;
        if (playerView != null) {
            removeView(playerView);
            this.playerContainer.removeAllViews();
            this.playerView = null;
        }
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.release();
            this.player = null;
            ExoPlayer shared = SharedPlayer.player;
            if (shared != null) {
                shared.release();
                SharedPlayer.player = null;
            }
            SharedPlayer.releaseCallback = null;
        }
    }

    /**
     * Builds a progressive, single-file media source over an HTTP factory wrapped in
     * DefaultDataSource, which also reads local and content URIs.
     */
    public final ProgressiveMediaSource createMediaSource(Uri uri) {
        Context context = getContext();
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
        Context context2 = getContext();
        String str = "?";
        try {
            String packageName = context2.getPackageName();
            // If the package lookup fails, the version stays "?".
            str = context2.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException unused) {
        }
        // user agent: com.belsatro.sdk/<version> (Linux;Android <release>) ExoPlayerLib/2.19.1
        httpFactory.setUserAgent(StringUtils.concat(StringUtils.concat("com.belsatro.sdk/", str, " (Linux;Android "), Build.VERSION.RELEASE, ") ExoPlayerLib/2.19.1"));
        // The connect and read timeouts are 8 seconds each.
        httpFactory.setConnectTimeoutMs(8000);
        httpFactory.setReadTimeoutMs(8000);
        // Redirects may switch between http and https.
        httpFactory.setAllowCrossProtocolRedirects(true);
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(context, httpFactory);
        // A null uri throws a NullPointerException when the media item is built.
        MediaItem mediaItem = MediaItem.fromUri(uri);
        // The loader checks whether to keep loading after every 1048576 bytes, that is 1 MiB.
        return new ProgressiveMediaSource.Factory(dataSourceFactory).setContinueLoadingCheckIntervalBytes(1048576).createMediaSource(mediaItem);
    }

    /**
     * Stores the mode for PlayerViews built later and applies it to the current one if there is
     * one.
     */
    private void setExoPlayerResizeMode(int mode) {
        this.resizeMode = mode;
        PlayerView playerView = this.playerView;
        if (playerView != null) {
            playerView.setResizeMode(mode);
        }
    }

    /**
     * Before playback starts and outside full screen, the controls are pinned visible and cannot
     * be tapped or faded; once the video has started, or in full screen, they become clickable and
     * can fade.
     */
    public final void updateControlsVisibility() {
        VideoState videoState = this.videoState;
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
        // Resumes only when bit 2 is the sole pending flag. Example: flags 3 (paused by the
        // lifecycle and detached) do not resume here; clearing bit 2 leaves 1, and the next
        // onResume, seeing exactly 1, resumes.
        if ((i & 2) == 2 && (i | 2) == 2) {
            resumePlayback();
        }
        // -3 is ~2, so only the window bit is cleared.
        this.pendingFlags &= -3;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Bit 2 tells onAttachedToWindow to resume once the view is attached again.
        setInvalidContextFlag(2);
        pauseAndSave();
    }

    private void setInvalidContextFlag(int i) {
        this.pendingFlags = i | this.pendingFlags;
    }

    @Override
    public final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // Mode 0 is UNSPECIFIED. When both dimensions are constrained the normal measure stands;
        // otherwise a 16:9 size (1.7777778) is computed and the view is measured again with
        // EXACTLY (1073741824) specs.
        if (View.MeasureSpec.getMode(i) != 0 && View.MeasureSpec.getMode(i2) != 0) {
            return;
        }
        int[] computeAspectSize = BelsatroVideoView.computeAspectSize(this, i, 1.7777778f);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(computeAspectSize[0], 1073741824), View.MeasureSpec.makeMeasureSpec(computeAspectSize[1], 1073741824));
    }

    @Override
    public final void onPause(LifecycleOwner lifecycleOwner) {
        super.onPause(lifecycleOwner);
        // Bit 1 records the lifecycle pause for onResume.
        setInvalidContextFlag(1);
        pauseAndSave();
    }

    @Override
    public final void onResume(LifecycleOwner lifecycleOwner) {
        super.onResume(lifecycleOwner);
        int i = this.pendingFlags;
        // Mirrors onAttachedToWindow for bit 1: it resumes only if neither the window bit nor the
        // invalidation bit is also pending, and -2 then clears bit 1.
        if ((i & 1) == 1 && (i | 1) == 1) {
            resumePlayback();
        }
        this.pendingFlags &= -2;
    }
    //Endregion
}
