/*
 * Shows a video record inside a web embed view, either as raw embed markup or as a page URL, and
 * rewrites YouTube and Vimeo page links into their embed-player URLs. setVideo is the entry point:
 * it stores the record, refreshes click and fullscreen state through updateContext, starts an
 * asynchronous poster load, and then chooses embed markup over a link. Poster loads record the
 * requested id in posterImageId, so a callback for a replaced image is ignored. The fullScreenOnly
 * and isFullScreen flags together decide whether the view acts as a tappable placeholder that
 * swallows touches or as a live player. Play and pause reach the page through JavaScript calls on
 * the wrapped web view.
 */
package com.belsatro.sdk.activity.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.OnBelsatroContentClick;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.service.BelsatroWorkService;
import com.belsatro.sdk.service.image.BelsatroImageService;
import com.belsatro.sdk.service.image.ImageLoadListener;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.BelsatroLifecycleFrameLayout;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;
import com.belsatro.sdk.util.view.web.WebUtils;

import java.io.File;
import java.util.List;

/**
 * Belsatro embed handler. This can play any embedded video in app.
 */
public class BelsatroVideoEmbedView extends BelsatroLifecycleFrameLayout implements VideoPlayer {

    private static final String TAG = "BelsatroVideoEmbedView";

    private static final String YOUTUBE_AUTHORITY = "(.+[.])?youtube[.].+";
    private static final String YOUTUBE_VIDEO_ID_PARAMETER = "v";
    private static final String YOUTUBE_WATCH_PATH = "watch";
    /**
     * The %s receives the video id taken from the page link.
     */
    private static final String YOUTUBE_EMBED_URL = "https://www.youtube.com/embed/%s?enablejsapi=1&playsinline=1&rel=0&fs=1&autoplay=0&modestbranding=1";
    /**
     * Matches "youtu.be" and subdomains of it such as "m.youtu.be".
     */
    private static final String YOUTU_BE_AUTHORITY = "(.+[.])?youtu[.]be+";
    private static final String VIMEO_AUTORITY = "(.+[.])?vimeo[.].+";
    private static final String VIMEO_EMBED_URL = "https://player.vimeo.com/video/%s?title=0&byline=0&playsinline=1&responsive=0";
    /**
     * 16:9, used only when onMeasure gets an unconstrained dimension.
     */
    private static final float ASPECT_RATIO = 16.f / 9.f;

    private BelsatroWebEmbedView webEmbedView;

    private BelsatroVideoData video;
    /**
     * Id of the most recent poster request; load callbacks compare against it so that only the
     * latest request may change the poster.
     */
    private String posterImageId;
    private boolean fullScreenOnly = false;
    private boolean isFullScreen = false;
    private BelsatroStyle style;

    public BelsatroVideoEmbedView(Context context) {
        super(context);
        init();
    }

    public BelsatroVideoEmbedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BelsatroVideoEmbedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private Bitmap emptyBitmap;

    /**
     * Lazily creates a 1x1 bitmap, and creates it again if it was recycled; it is the poster used
     * to clear any previous image.
     */
    private Bitmap getEmptyBitmap() {
        if (emptyBitmap == null || emptyBitmap.isRecycled()) {
            emptyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        return emptyBitmap;
    }

    /**
     * Every constructor ends here, so the inflated layout, the web view settings and
     * keep-screen-on apply however the view is created.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.belsatro_video_embed_view, this, true);
        webEmbedView = findViewById(R.id.belsatro_video_embed_view_web_view);
        webEmbedView.setWebViewToMaxSize();
        // After each page load, CSS hiding elements of class ytp-contextmenu is injected, and
        // links are opened in the external browser instead of inside the embed.
        webEmbedView.getWebViewClient().setOpenLinksInBrowser(true).setOnPageLoaded(() -> webEmbedView.injectCSS(".ytp-contextmenu {visibility: hidden;}"));
        setKeepScreenOn(true);
    }

    /**
     * posterImageId is set before the load starts, so a later call replaces it and makes older
     * callbacks stale.
     */
    private void loadPosterImage(final String imageId) {
        posterImageId = imageId;
        if (!TextUtils.isEmpty(imageId)) {
            BelsatroImageService.getInstance().loadImageInThread(
                    BelsatroUtil.image().getImageChooserForId(imageId).setImageLoadListener(new ImageLoadListener() {
                        @Override
                        public void onFail(int errorCode) {
                            // Results are posted to the UI thread, and the id check drops stale
                            // ones: after setPosterImage("A") then setPosterImage("B"), a late
                            // result for A finds posterImageId "B" and leaves the poster alone.
                            BelsatroWorkService.runOnUiThread(() -> {
                                if (imageId.equals(posterImageId)) {
                                    webEmbedView.getWebChromeClient().setCustomPoster(getEmptyBitmap());
                                }
                            });
                        }

                        @Override
                        public void onSuccess(File response) {
                            BelsatroWorkService.runOnUiThread(() -> {
                                if (imageId.equals(posterImageId)) {
                                    webEmbedView.getWebChromeClient().setCustomPoster(BelsatroImageService.getInstance().getBitmap(response));
                                }
                            });
                        }

                        @Override
                        public void onProgress(float progress) {

                        }
                    }));
        } else {
            // A null or empty id clears the poster at once, with no load.
            webEmbedView.getWebChromeClient().setCustomPoster(getEmptyBitmap());
        }
    }

    private String modifyUrl(String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return url;
        }

        String authority = uri.getAuthority();
        if (!TextUtils.isEmpty(authority)) {
            if (authority.matches(YOUTUBE_AUTHORITY)) {
                String lastPath = uri.getLastPathSegment();
                if (YOUTUBE_WATCH_PATH.equals(lastPath)) {
                    String videoId = uri.getQueryParameter(YOUTUBE_VIDEO_ID_PARAMETER);
                    if (!TextUtils.isEmpty(videoId)) {
                        url = String.format(YOUTUBE_EMBED_URL, videoId);
                    }
                }
            } else if (authority.matches(YOUTU_BE_AUTHORITY)) {
                String videoId = uri.getLastPathSegment();
                if (!TextUtils.isEmpty(videoId)) {
                    url = String.format(YOUTUBE_EMBED_URL, videoId);
                }
            } else if (authority.matches(VIMEO_AUTORITY)) {
                List<String> pathSegments = uri.getPathSegments();
                if (pathSegments.size() == 1) {
                    String videoId = pathSegments.get(0);
                    url = String.format(VIMEO_EMBED_URL, videoId);
                }
            }
        }
        return url;
    }


    /**
     * Clears the record and the poster id, so any poster callback still pending no longer matches.
     */
    private void reset() {
        video = null;
        posterImageId = null;
        webEmbedView.reset();
    }

    /**
     * Placeholder mode holds only when the view is not fullscreen, fullScreenOnly is set and a
     * record exists; a click then opens the content marked as playing. In every other case clicks
     * and focus are turned off. Fullscreen additionally forces JS fullscreen and hides the inline
     * web view; exitJSFullScreen is the only method here that shows the web view again.
     */
    private void updateContext() {
        if (!isFullScreen && fullScreenOnly && video != null) {
            setOnClickListener(new OnBelsatroContentClick().setData(video).setIsPlaying(true));
            setFocusable(true);
            setClickable(true);
        } else {
            setOnClickListener(null);
            setFocusable(false);
            setClickable(false);
        }
        if (isFullScreen) {
            enterJSFullScreen();
        }
    }

    @Override
    public void attach(ViewGroup newParent) {
        // The view always fills its new parent, whatever layout params it had before.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        newParent.addView(this);
    }

    @Override
    public void detach(ViewGroup oldParent) {
        oldParent.removeView(this);
    }

    public void enterJSFullScreen() {
        setForceJSFullscreen(true);
        webEmbedView.getWebView().setVisibility(GONE);
    }

    public void exitJSFullScreen() {
        setForceJSFullscreen(false);
        webEmbedView.getWebView().setVisibility(VISIBLE);
    }

    @Override
    public long getPosition() {
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void seekTo(long position) {
    }

    /**
     * In placeholder mode every touch is intercepted, so taps reach the click listener set in
     * updateContext and never reach the web page.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (!isFullScreen && fullScreenOnly) || super.onInterceptTouchEvent(ev);
    }

    /**
     * The first pass measures normally. When either spec is UNSPECIFIED, for example inside a
     * scrolling parent, a 16:9 size is computed and the view is measured again with EXACTLY specs
     * so that its children get that size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
            int[] measures = BelsatroVideoView.getDimensFromRatio(this, widthMeasureSpec, heightMeasureSpec, ASPECT_RATIO);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(measures[0], MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measures[1], MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void pause() {
        WebUtils.jsPauseVideo(webEmbedView.getWebView());
    }

    @Override
    public void play() {
        WebUtils.jsPlayVideo(webEmbedView.getWebView());
        // Besides the script call, the client's autoplay flag is set; nothing in this class clears
        // it again.
        webEmbedView.getWebViewClient().setAutoPlay(true);
    }

    /**
     * While fullscreen is forced, the chrome client's own fullscreen toggle is disabled; on
     * release the page is also told to call document.exitFullscreen().
     */
    public void setForceJSFullscreen(boolean state) {
        webEmbedView.getWebChromeClient().setFullScreenToggleEnabled(!state);
        webEmbedView.getWebViewClient().setForceFullscreen(state);
        if (!state) {
            WebUtils.evaluateJavascript(webEmbedView.getWebView(), "document.exitFullscreen();");
        }
    }

    @Override
    public void setFullScreenOnly(boolean state) {
        fullScreenOnly = state;
        updateContext();
    }

    @Override
    public void setInFullScreen(boolean state) {
        isFullScreen = state;
        updateContext();
    }

    /**
     * A null image becomes a null id, which clears the poster.
     */
    public void setPosterImage(@Nullable BelsatroImageData image) {
        setPosterImage(image != null ? image.getImage_id() : null);
    }

    @Override
    public void setStyle(BelsatroStyle style) {
        this.style = style;
        webEmbedView.applyStyle(style);
        webEmbedView.setWebViewToMaxSize();
    }

    @Override
    public void setThumbnail(BelsatroImageData imageData) {
        setPosterImage(imageData);
    }

    /**
     * The source is chosen in this order: embedded markup, then external_link, then videoUrl, and
     * the chosen link goes through modifyUrl. A record with none of them, or a null record, resets
     * the view.
     */
    @Override
    public void setVideo(BelsatroVideoData video) {
        this.video = video;
        // Runs before any content is loaded, so the click listener already carries the new record.
        updateContext();
        if (this.video != null) {
            BelsatroImageData poster = this.video.getImage();
            String videoEmbed = this.video.getEmbedded();
            String videoUrl = this.video.getExternal_link();
            if (TextUtils.isEmpty(videoUrl)) {
                videoUrl = this.video.getVideoUrl();
            }
            setPosterImage(poster);
            if (!TextUtils.isEmpty(videoEmbed)) {
                showEmbed(videoEmbed);
            } else if (!TextUtils.isEmpty(videoUrl)) {
                showUrl(modifyUrl(videoUrl));
            } else {
                reset();
            }
        } else {
            reset();
        }
    }

    public void showEmbed(String embed) {
        webEmbedView.updateWithEmbed(embed);
    }

    public void showUrl(String url) {
        webEmbedView.updateWithUrl(url);
    }

    /**
     * Sets the thumbnail image for the video view
     *
     * @param imageId image id to load
     */
    public void setPosterImage(final String imageId) {
        loadPosterImage(imageId);
    }
}
