/*
 * Card view that shows one video, choosing a native player for MP4 links and a web embed player
 * for other links or embed code, and optionally covering it with a preroll ad first. setVideoData
 * is the main path: it builds or reuses the player inside playerContainer, pushes the thumbnail,
 * style and full screen state into it, builds an AdSchedule from the video data, and then either
 * shows the preroll in adView or starts or pauses playback according to adDismissed. onAdComplete
 * undoes the ad state and starts the player. Setters such as setStyle, setThumbnail and
 * setFullScreenContext keep their value in a field and forward it to the current player, so they
 * can be called before or after setVideoData.
 */
package com.belsatro.sdk.activity.video;

import app.schedule.AdSchedule;

import androidx.fragment.app.FragmentManager;

import app.video.VideoViewCallback;
import app.video.LifecycleCallback;
import app.video.VideoEmbed;
import app.video.VideoEmbedView;

import app.video2.ExoPlayerView;

import androidx.cardview.widget.CardView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import app.video3.VideoDataListener;

import adlayout.VideoAdCallback;

import app.webview.EmbedWebViewClient;

import appkey.ResultCallbacks;

import app.ui2.ClickDispatcher;

import belsatro.sdk.core.BelsatroSdk;

import util.ObjectUtil;

import app.base.BaseActivity;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.ad.BelsatroAdView;

import org.json.JSONObject;

public class BelsatroVideoView extends CardView {

    /* Custom views */
    public FrameLayout playerContainer; // Container of the actual video player, which can be an MP4 player or a web embed
    public BelsatroAdView adView; // The ad view
    public ProgressBar loadingIndicator; // Progress bar shown while ad is loading
    public TextView statusText; // Status text, hidden while a player is shown
    public VideoEmbed player; // Current player; receives the video, full screen state, style and thumbnail

    /* Data related */
    public BelsatroVideoData videoData;
    /**
     * Built fresh in setVideoData for each new player from the video's preroll, midroll, postroll
     * and pause ads; only the preroll entry is read in this class.
     */
    public AdSchedule adSchedule;
    public boolean adDismissed = false; // Set once the ad has finished, cleared when an ad is shown

    /* Optional data related */
    public BelsatroStyle style;
    public BelsatroImageData thumbnail;
    private boolean thumbnailExplicit = false; // Set when the thumbnail was given through setThumbnail

    /* State */
    public boolean fullScreenContext = false; // Has this been called from Fullscreen or not?
    public boolean autoMeasureDisabled = false; // Is this view allowed to automatically manage its measuring or not?

    /* Callback */
    public final VideoViewCallback adCallback;
    public boolean youtubeFullScreenEnabled = true;

    /**
     * Code-only constructor; it passes null attributes, so no XML attributes apply.
     */
    public BelsatroVideoView(Context context) {
        super(context, null);
        adCallback = new VideoViewCallback(this, 0);
        lifecycleObserver = new LifecycleCallback(this, 0);
        initViews();
    }

    public BelsatroVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adCallback = new VideoViewCallback(this, 1);
        lifecycleObserver = new LifecycleCallback(this, 0);
        initViews();
    }

    /**
     * Inflates and setups the sub-views of the video view
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.belsatro_video_layout, this, true);
        playerContainer = findViewById(R.id.belsatro_video_container);
        adView = findViewById(R.id.belsatro_ad_container);
        loadingIndicator = findViewById(R.id.belsatro_video_loading);
        statusText = findViewById(R.id.belsatro_video_status_text);
        // Keeps the screen awake while this view is visible in a window, so playback is not cut
        // off by the screen timeout.
        setKeepScreenOn(true);

        // Card setup - Clean up
        setFocusable(false);
        setClickable(false);
        // Clipping keeps the player and the ad inside the card's bounds.
        setClipChildren(true);
        setCardBackgroundColor(Color.BLACK);
    }

    /* Lifecycle */

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        Lifecycle lifecycle;
        // findFragment throws IllegalStateException when the view is not inside a fragment, which
        // is what sends control to the fallback below.
        try {
            lifecycle = FragmentManager.findFragment(this).getLifecycle();
        } catch(IllegalStateException e) {
            // Not inside a fragment, fall back to the activity
            Context context = getContext();
            if(context instanceof BaseActivity) {
                lifecycle = ((BaseActivity) context).getLifecycle();
            } else {
                lifecycle = null;
            }
        }
        // With no fragment and no BaseActivity context, no observer is registered and lifecycle
        // events are not forwarded to the player.
        if(lifecycle == null) return;

        // Removing first means a view that is detached and attached again does not register the
        // same observer twice.
        lifecycle.removeObserver(lifecycleObserver);
        lifecycle.addObserver(lifecycleObserver);
    }

    /**
     * Registered on the owning fragment's or activity's lifecycle each time the view is attached.
     */
    public final LifecycleCallback lifecycleObserver;

    /* Scaling & Measurement */

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass fills getMeasuredWidth and getMeasuredHeight, which computeAspectSize
        // reads.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);

        // With auto measuring disabled, the size from the first pass is kept as it is.
        if(autoMeasureDisabled) return;

        // Outside full screen, or whenever the parent leaves a dimension unbounded, the view is
        // forced to 16:9; in full screen with both dimensions bounded it keeps the parent's size.
        // For example, a width of 1080 gives a height of 1080 / 1.777… = 607 after truncation, and
        // both values are then passed back as EXACTLY.
        if(!fullScreenContext || modeW == MeasureSpec.UNSPECIFIED || modeH == MeasureSpec.UNSPECIFIED) {
            float aspect = 16f/9f;
            int[] result = computeAspectSize(this, widthMeasureSpec, aspect);
            int width = result[0];
            int height = result[1];
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            // Measures again so the children are laid out at the exact 16:9 size.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Computes the adjusted size without altering the measure spec mode.
     * @param view View to measure against
     * @param widthMeasureSpec Width Measure Spec used as the basis of the measurement.
     * @param aspect aspect ratio. width / height, 16:9 -> 16f/9f
     * @return int[] with width in space 0 and height in space 1.
     */
    public static int[] computeAspectSize(View view, int widthMeasureSpec, float aspect) {
        // Starts from the sizes already measured on the view, so a measure pass must run first;
        // before that both are 0 and the result is 0 by 0.
        int nW = view.getMeasuredWidth();
        int nH = view.getMeasuredHeight();
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        // An unbounded width is derived from the height, so a height of 360 at 16/9 gives a width
        // of 640; otherwise the height follows the width. The int casts truncate toward zero.
        if(modeW == MeasureSpec.UNSPECIFIED) {
            nW = (int) (nH * aspect);
        } else {
            nH = (int) (nW / aspect);
        }
        return new int[] {nW, nH};
    }

    /* Update methods */

    public static void onAdComplete(BelsatroVideoView view) {
        // Clears the handler that setVideoData installed when it showed the preroll.
        VideoAdCallback videoAdDisplayer = (VideoAdCallback) view.adView.getVideoAdDisplayer();
        videoAdDisplayer.adView.videoAdHandler = null;

        view.loadingIndicator.setVisibility(GONE);
        view.playerContainer.setVisibility(VISIBLE);
        view.adView.setVisibility(GONE);
        view.adView.updateAdData(null);

        // Avoid showing ads again
        view.adDismissed = true;

        // Start the actual video
        VideoEmbed player = view.player;
        if(player != null) {
            player.play2();
        }
    }

    /* Public methods to dispatch to internal views */

    public void setLoading(boolean isLoading) {
        int visibility = isLoading ? VISIBLE : GONE;
        loadingIndicator.setVisibility(visibility);
    }

    public void setVideoData(BelsatroVideoData videoData) {
        // Returns early only when both the old and new data exist and share a non-null URL; two
        // items that both have a null URL but different embed code still go through.
        if(this.videoData != null && videoData != null) {
            String url = this.videoData.getUrl();
            if(url != null && url.equals(videoData.getUrl())) return; // If the data has not changed, we're already done!
        }

        AdData adData = null;
        boolean fullScreenOnly = true;
        // A new player is built only when there is none yet, there was no previous data, or the
        // new data is null. Otherwise the existing player is kept and just receives the new video,
        // thumbnail and style below, with no new ad schedule and no seek.
        boolean newPlayer = this.player == null || this.videoData == null || videoData == null;

        if(newPlayer) {
            if(this.player != null) {
                player.detachFrom(playerContainer);
            }
            playerContainer.removeAllViews();

            // The SDK-wide listener in the memory cache, when one is set, is told about every
            // video that triggers a new player, including a null one.
            VideoDataListener videoDataListener = (VideoDataListener) BelsatroSdk.instance.memoryCache.videoDataListener;
            if(videoDataListener != null) {
                getContext();
                videoDataListener.onVideoData(videoData);
            }

            // MP4 links get the native player, other links and embeds the web embed player
            VideoEmbed newEmbed;
            if(videoData != null) {
                String url = videoData.getUrl();
                String embed = videoData.getEmbed();
                // Example: a URL that the link helper reports as MP4 gets an ExoPlayerView, while
                // a non-MP4 URL or embed code alone gets a VideoEmbedView. Data with neither gets
                // no player, and the status text is then left as it was.
                if(!TextUtils.isEmpty(url) && BelsatroUtil.link().isMP4(url)) {
                    newEmbed = new ExoPlayerView(getContext());
                } else if(!TextUtils.isEmpty(url) || !TextUtils.isEmpty(embed)) {
                    // The web embed is wired up step by step: its layout is inflated, its web view
                    // client opens every link in the browser, a finished page is reported through
                    // a ResultCallbacks bound to the embed, and a tap on the overlay is routed
                    // through a ClickDispatcher.
                    VideoEmbedView embedView = new VideoEmbedView(getContext());
                    newEmbed = embedView;
                    embedView.fullScreenOnly = false;
                    embedView.inFullScreen = false;
                    embedView.youtubeFullScreenEnabled = true;
                    LayoutInflater.from(embedView.getContext()).inflate(2131558530, embedView, true);
                    embedView.embedView = embedView.findViewById(2131362180);
                    embedView.embedView.setMatchParent();
                    EmbedWebViewClient webViewClient = embedView.embedView.getWebViewClient();
                    webViewClient.openAllInBrowser = true;
                    webViewClient.pageFinishedListener = new ResultCallbacks(embedView, 18);
                    embedView.setKeepScreenOn(true);
                    embedView.overlay = embedView.findViewById(2131362179);
                    BelsatroUtil.view(embedView.overlay).setupRippleForeground(0, -16777216);
                    embedView.thumbnailImage = embedView.findViewById(2131362178);
                    embedView.overlay.setOnClickListener(new ClickDispatcher(embedView, 23));
                } else {
                    newEmbed = null;
                }
            } else {
                newEmbed = null;
            }
            // The current youtubeFullScreenEnabled value overrides the true set while the embed
            // was built.
            if(newEmbed instanceof VideoEmbedView) {
                ((VideoEmbedView) newEmbed).setYoutubeFullScreenEnabled(youtubeFullScreenEnabled);
            }

            player = newEmbed;

            if(player != null) {
                player.attachTo(playerContainer);
            }
        }

        this.videoData = videoData;

        // With no player, nothing below runs, so the ad schedule and ad state from the previous
        // video remain.
        if(player != null) {
            statusText.setVisibility(GONE);
            player.setInFullScreen(this.fullScreenContext);

            // Avoid setting new thumbnail when we just use old one
            if(!thumbnailExplicit) thumbnail = videoData != null ? videoData.getImage() : null;
            player.setThumbnail(thumbnail);

            player.setStyle(this.style);

            player.setVideo(videoData);

            if(newPlayer) {
                // A new player always starts from the beginning.
                player.seekTo(0L);
                ObjectUtil.consume(BelsatroSdk.instance.memoryCache.placeholderRegistrar);

                AdSchedule schedule = new AdSchedule(0);
                // The schedule stays disabled, and only its preroll entry is used in this method.
                schedule.enabled = false;
                if(videoData != null) {
                    schedule.preroll = videoData.getAdPreroll();
                    schedule.midroll = videoData.getAdMidroll();
                    schedule.postroll = videoData.getAdPostroll();
                    schedule.pause = videoData.getAdPause();
                }
                adSchedule = schedule;

                // Detect and setup fullscreen behavior, custom data can override the default
                boolean defaultFullScreenOnly = player instanceof ExoPlayerView;
                if(videoData != null) {
                    JSONObject customData = videoData.getCustomData();
                    if(customData != null) {
                        // The freshly built schedule is disabled, so non-null custom data always
                        // decides here: "true" keeps the initial true, "false" gives false, and
                        // any other value, including a missing key that optString returns as an
                        // empty string, falls back to the default. The default is full screen only
                        // for the native player and not for the web embed.
                        if(adSchedule == null || !adSchedule.enabled) {
                            String result = customData.optString("full_screen_only");
                            if(!"true".equalsIgnoreCase(result)) {
                                if("false".equalsIgnoreCase(result)) fullScreenOnly = false;
                                else fullScreenOnly = defaultFullScreenOnly;
                            }
                        }
                    } else {
                        fullScreenOnly = defaultFullScreenOnly;
                    }
                } else {
                    fullScreenOnly = defaultFullScreenOnly;
                }
                player.setFullScreenOnly(fullScreenOnly);

                if(adSchedule != null) {
                    adData = (AdData) adSchedule.preroll;
                }

                // Show the preroll ad if there is one
                if(adData != null) {
                    // A preroll is shown only when the video may play inline or the view is
                    // already in full screen; otherwise neither the ad nor playback is touched.
                    if(!fullScreenOnly || fullScreenContext) {
                        VideoAdCallback videoAdDisplayer = (VideoAdCallback) adView.getVideoAdDisplayer();
                        // Installs adCallback as the ad view's handler; onAdComplete removes it
                        // again.
                        videoAdDisplayer.adView.videoAdHandler = adCallback;
                        loadingIndicator.setVisibility(VISIBLE);
                        // Clearing adDismissed and pausing the player keeps the video still, and
                        // hiding its container lets the loading indicator and the ad take its
                        // place.
                        adDismissed = false;
                        if(player != null) {
                            player.pause2();
                        }
                        playerContainer.setVisibility(INVISIBLE);
                        adView.setVisibility(VISIBLE);
                        adView.updateAdData(adData);
                    }
                } else {
                    // No Preroll -> Go through lifecycle states instead
                    if(adDismissed && !player.isPlaying()) {
                        player.play2();
                    } else if(!adDismissed && player.isPlaying()) {
                        player.pause2();
                    }
                }
            }
        }
    }

    /**
     * Plays now, or arms the next player to start once it is set (as after a dismissed ad).
     */
    public void play() {
        adDismissed = true;
        if(player != null) player.play2();
    }

    public void seekTo(long position) {
        if(player != null) player.seekTo(position);
    }

    public void setStyle(BelsatroStyle style) {
        this.style = style;
        if(player != null) player.setStyle(style);
    }

    public void setThumbnail(BelsatroImageData thumbnail) {
        this.thumbnail = thumbnail;
        // Only a non-null thumbnail is pinned; passing null lets the next setVideoData use the
        // video's own image again.
        this.thumbnailExplicit = thumbnail != null;
        if(player != null) player.setThumbnail(thumbnail);
    }

    public void setFullScreenContext(boolean fullscreenContext) {
        this.fullScreenContext = fullscreenContext;
        // No new layout is requested here, so onMeasure picks up the new value on the next measure
        // pass.
        if(player != null) player.setInFullScreen(fullscreenContext);
    }

    public void setAutoMeasureDisabled(boolean autoMeasureDisabled) {
        // Takes effect on the next measure pass, since no new layout is requested.
        this.autoMeasureDisabled = autoMeasureDisabled;
    }

    public void setYoutubeFullScreenEnabled(boolean youtubeFullScreenEnabled) {
        // Only web embed players created by later setVideoData calls receive this value; the
        // current player keeps its setting.
        this.youtubeFullScreenEnabled = youtubeFullScreenEnabled;
    }
}
