/*
 * Web-based VideoEmbed that shows a video inside a BelsatroWebEmbedView, from raw embed code or
 * from a page URL, with YouTube and Vimeo links rewritten to their player URLs. setVideo is the
 * entry point. It resets the web view, stores the video and updates click handling. It then shows
 * a thumbnail taken from the video's image or from YouTube's thumbnail service, or shows none.
 * Play and pause go through JavaScript on the web view and also set playVideoOnLoad on the web
 * view client. In full-screen-only mode outside full screen, the view takes all touches and works
 * as a button that opens the video.
 */
package app.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.auth.ui.ContentClickListener;
import app.webview.EmbedWebChromeClient;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.video.BelsatroVideoView;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;

import app.sdk.task.AppDataInterceptTask;

import logging.Logger2;

import belsatro.sdk.core.BelsatroSdk;

import image.ImageLoader;
import image.ImageRequest;


import util.StringUtils;


import java.lang.ref.Reference;
import java.util.List;

public final class VideoEmbedView extends FrameLayout implements VideoEmbed {
    public static final int DEFAULT_FLAGS;
    /**
     * Wrapper that loads and plays the video; it must be set before setVideo or any play, pause or
     * style call, since none of them check it for null.
     */
    public BelsatroWebEmbedView embedView;
    /**
     * Current video, or null for none; loadVideo sets it to null when the video has neither embed
     * code nor URL.
     */
    public BelsatroVideoData video;
    /**
     * When true and inFullScreen is false, the view intercepts touches and becomes a clickable
     * launcher for the video.
     */
    public boolean fullScreenOnly;
    public boolean inFullScreen;
    /**
     * Sets the fs parameter, 1 or 0, of rewritten YouTube embed URLs; it only takes effect at the
     * next loadVideo.
     */
    public boolean youtubeFullScreenEnabled;
    /**
     * Cover that holds the thumbnail; setVideo shows it fully opaque, and applyThumbnail hides it
     * when it gets no image request.
     */
    public View overlay;
    public ImageView thumbnailImage;

    static {
        DEFAULT_FLAGS = 0;
    }

    /**
     * Embed code wins over the URL. With neither, the video is dropped and the web view reset.
     * Both load paths give the web view the same background treatment right after loading starts.
     */
    public final void loadVideo() {
        BelsatroVideoData belsatroVideoData = this.video;
        if (belsatroVideoData != null) {
            String embed = belsatroVideoData.getEmbed();
            String url = this.video.getUrl();
            if (TextUtils.isEmpty(url)) {
                url = this.video.getUrl();
            }
            if (!StringUtils.isEmpty(embed)) {
                this.embedView.loadEmbedCode(embed);
                WebView webView = this.embedView.getWebView();
                if (webView != null) {
                    webView.setBackground(null);
                    webView.setBackgroundColor(-16777216);
                    webView.setBackgroundResource(2131099699);
                }
            } else if (!StringUtils.isEmpty(url)) {
                // YouTube and Vimeo page links are turned into their embeddable player URLs
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    String authority = uri.getAuthority();
                    if (!TextUtils.isEmpty(authority)) {
                        if (authority.matches("(.+[.])?youtube[.].+")) {
                            String videoId = null;
                            if (uri.getQueryParameterNames().contains("v")) {
                                videoId = uri.getQueryParameter("v");
                            } else if (url.contains("shorts")) {
                                List<String> pathSegments = uri.getPathSegments();
                                // indexOf returns -1 when no segment equals shorts, because the
                                // word appeared elsewhere in the URL. That makes this 0, and the
                                // first segment is picked.
                                int indexOf = pathSegments.indexOf("shorts") + 1;
                                if (indexOf < pathSegments.size()) {
                                    videoId = pathSegments.get(indexOf);
                                } else {
                                    videoId = uri.getLastPathSegment();
                                }
                            }
                            // If no id was found, the original URL is loaded unchanged.
                            if (!TextUtils.isEmpty(videoId)) {
                                url = String.format("https://www.youtube.com/embed/%s?enablejsapi=1&playsinline=1&rel=0&fs=%d&autoplay=0&modestbranding=1", videoId, Integer.valueOf(this.youtubeFullScreenEnabled ? 1 : 0));
                            }
                        } else if (authority.matches("(.+[.])?youtu[.]be+")) {
                            String lastPathSegment = uri.getLastPathSegment();
                            if (!TextUtils.isEmpty(lastPathSegment)) {
                                url = String.format("https://www.youtube.com/embed/%s?enablejsapi=1&playsinline=1&rel=0&fs=%d&autoplay=0&modestbranding=1", lastPathSegment, Integer.valueOf(this.youtubeFullScreenEnabled ? 1 : 0));
                            }
                        } else if (authority.matches("(.+[.])?vimeo[.].+")) {
                            // Only a one-segment Vimeo path, such as vimeo.com/12345, is taken as
                            // a video id; other Vimeo paths load unchanged.
                            List<String> pathSegments2 = uri.getPathSegments();
                            if (pathSegments2.size() == 1) {
                                url = String.format("https://player.vimeo.com/video/%s?title=0&byline=0&playsinline=1&responsive=0", pathSegments2.get(0));
                            }
                        }
                    }
                }
                this.embedView.loadPageUrl(url);
                WebView webView2 = this.embedView.getWebView();
                if (webView2 != null) {
                    webView2.setBackground(null);
                    webView2.setBackgroundColor(-16777216);
                    webView2.setBackgroundResource(2131099699);
                }
            } else {
                this.video = null;
                this.embedView.reset2();
            }
        }
    }

    /**
     * A non-null request shows the overlay and loads the image into thumbnailImage with a fade-in,
     * using an AppDataInterceptTask as load listener. A null request hides the overlay (8 is GONE)
     * and only sets the web view's poster.
     */
    public final void applyThumbnail(ImageRequest imageRequest) {
        this.overlay.setVisibility(imageRequest != null ? 0 : 8);
        if (imageRequest != null) {
            imageRequest.loadListener = new AppDataInterceptTask(this, 5);
            imageRequest.inAnimation = AnimationUtils.loadAnimation(BelsatroSdk.getContext(), R.anim.fade_in);
            imageRequest.into(this.thumbnailImage);
            return;
        }
        // Without a thumbnail the web view gets a blank 1x1 video poster
        Bitmap.Config config = ImageLoader.BITMAP_CONFIG;
        Bitmap bitmap = Bitmap.createBitmap(1, 1, config);
        EmbedWebChromeClient webChromeClient = this.embedView.getWebChromeClient();
        if (bitmap != null) {
            webChromeClient.defaultVideoPoster = bitmap;
        } else {
            webChromeClient.getClass();
            webChromeClient.defaultVideoPoster = Bitmap.createBitmap(1, 1, config);
        }
    }

    /**
     * Recomputes click handling from inFullScreen, fullScreenOnly and video, which is why
     * setVideo, setFullScreenOnly and setInFullScreen each call it after changing their field.
     */
    public final void refreshInteraction() {
        // The view is clickable only when it is full-screen-only, not already in full screen, and
        // holding a video. A click then opens the video by its id, flagged as playing.
        if (this.inFullScreen || !this.fullScreenOnly || this.video == null) {
            setOnClickListener(null);
            setFocusable(false);
            setClickable(false);
        } else {
            ContentClickListener contentClickListener = new ContentClickListener();
            if (TextUtils.equals(contentClickListener.contentType, null)) {
                contentClickListener.contentType = "video";
            }
            contentClickListener.args.putString("intent_video_id", this.video.getVideo_id());
            contentClickListener.args.putBoolean("intent_is_playing", true);
            setOnClickListener(contentClickListener);
            setFocusable(true);
            setClickable(true);
        }
        // In full screen the inline web view is hidden (8 is GONE) and JS full screen is forced.
        if (this.inFullScreen) {
            setForceJSFullscreen(true);
            View view = this.embedView.getWebView();
            if (view != null) {
                view.setVisibility(8);
            }
        }
    }

    @Override // app.video.VideoEmbed
    public final void attachTo(FrameLayout frameLayout) {
        // -1 by -1 is MATCH_PARENT in both directions, so the player fills the container.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        frameLayout.addView(this);
    }

    @Override // app.video.VideoEmbed
    public final void detachFrom(FrameLayout frameLayout) {
        frameLayout.removeView(this);
    }

    /**
     * No playback state is tracked here: position is always 0, whatever the web player is doing.
     */
    public long getPosition() {
        return 0L;
    }

    @Override // app.video.VideoEmbed
    public final boolean isPlaying() {
        return false;
    }

    @Override // android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning true keeps every touch from the web view while the view is only a full-screen
        // launcher, so taps reach the click listener set by refreshInteraction.
        return (!this.inFullScreen && this.fullScreenOnly) || super.onInterceptTouchEvent(motionEvent);
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Mode 0 is UNSPECIFIED. If either dimension is unconstrained, the view measures again at
        // the exact size from computeAspectSize with a ratio of about 16/9 (1.7777778); 1073741824
        // is the EXACTLY mode.
        float mode = View.MeasureSpec.getMode(widthMeasureSpec);
        float mode2 = View.MeasureSpec.getMode(heightMeasureSpec);
        if (mode == 0.0f || mode2 == 0.0f) {
            int[] computeAspectSize = BelsatroVideoView.computeAspectSize(this, widthMeasureSpec, 1.7777778f);
            super.onMeasure(View.MeasureSpec.makeMeasureSpec(computeAspectSize[0], 1073741824), View.MeasureSpec.makeMeasureSpec(computeAspectSize[1], 1073741824));
        }
    }

    @Override // app.video.VideoEmbed
    public final void pause2() {
        Logger2.debug("C-VideoEmbedView", "pause()");
        WebView webView = this.embedView.getWebView();
        if (webView != null) {
            // The JavaScript pause only runs when a WebView exists, but the client flag below is
            // cleared in either case.
            BelsatroUtil.web().jsPauseVideo(webView);
        }
        this.embedView.getWebViewClient().playVideoOnLoad = false;
    }

    @Override // app.video.VideoEmbed
    public final void play2() {
        Logger2.debug("C-VideoEmbedView", "play()");
        WebView webView = this.embedView.getWebView();
        if (webView != null) {
            // The JavaScript play only runs when a WebView exists, but playVideoOnLoad is set on
            // the client in either case, so the play request is kept there.
            BelsatroUtil.web().jsPlayVideo(webView);
        }
        this.embedView.getWebViewClient().playVideoOnLoad = true;
    }

    /**
     * Forcing turns off the chrome client's overlay, hides its container view (4 is INVISIBLE) and
     * sets fullScreenVideo on the web view client. Releasing turns the overlay back on and runs
     * document.exitFullscreen() in the page. The container is not made visible again here.
     */
    public void setForceJSFullscreen(boolean forceFullscreen) {
        EmbedWebChromeClient webChromeClient = this.embedView.getWebChromeClient();
        boolean useOverlay = !forceFullscreen;
        webChromeClient.useOverlay = useOverlay;
        if (!useOverlay) {
            Reference containerRef = webChromeClient.containerRef;
            View view;
            if (containerRef != null) {
                view = (View) containerRef.get();
            } else {
                view = null;
            }
            if (view != null) {
                view.setVisibility(4);
            }
        }
        this.embedView.getWebViewClient().fullScreenVideo = forceFullscreen;
        WebView webView = this.embedView.getWebView();
        if (!forceFullscreen && webView != null) {
            BelsatroUtil.web().evaluateJavascript(webView, "document.exitFullscreen();");
        }
    }

    @Override // app.video.VideoEmbed
    public void setFullScreenOnly(boolean fullScreenOnly) {
        this.fullScreenOnly = fullScreenOnly;
        refreshInteraction();
    }

    @Override // app.video.VideoEmbed
    public void setInFullScreen(boolean inFullScreen) {
        // The old value is kept so that only a change from true to false restores the web view;
        // entering full screen is handled by refreshInteraction.
        boolean wasInFullScreen = this.inFullScreen;
        this.inFullScreen = inFullScreen;
        refreshInteraction();
        if (wasInFullScreen && !inFullScreen) {
            // Leaving full screen shows the web view again (0 is VISIBLE) and stops forcing JS full screen.
            setForceJSFullscreen(false);
            View view = this.embedView.getWebView();
            if (view != null) {
                view.setVisibility(0);
            }
        }
    }

    @Override // app.video.VideoEmbed
    public void setStyle(BelsatroStyle belsatroStyle) {
        // Style is applied first, then the embed view is set to fill its parent.
        this.embedView.applyStyle(belsatroStyle);
        this.embedView.setMatchParent();
    }

    @Override // app.video.VideoEmbed
    public void setThumbnail(BelsatroImageData belsatroImageData) {
        // The image chooser turns the image data into an ImageRequest; null data takes the
        // no-thumbnail path of applyThumbnail.
        if (belsatroImageData != null) {
            applyThumbnail(BelsatroUtil.image().getImageChooser(belsatroImageData));
        } else {
            applyThumbnail(null);
        }
    }

    @Override // app.video.VideoEmbed
    public void setVideo(BelsatroVideoData belsatroVideoData) {
        // Previous state is cleared first: the thumbnail image is cleared, the overlay is shown
        // fully opaque and the web view is reset, so nothing of the last video stays visible.
        ImageLoader.clear(this.thumbnailImage);
        this.overlay.setAlpha(1.0f);
        this.overlay.setVisibility(0);
        this.embedView.reset2();
        this.video = belsatroVideoData;
        refreshInteraction();
        BelsatroVideoData belsatroVideoData2 = this.video;
        if (belsatroVideoData2 != null) {
            String url = belsatroVideoData2.getUrl();
            BelsatroImageData image = this.video.getImage();
            // The video's own image takes priority over a YouTube thumbnail. Both thumbnail paths
            // return without calling loadVideo here; only the no-thumbnail path below loads the
            // video directly.
            if (image != null) {
                setThumbnail(image);
            } else {
                if (!StringUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        // Without an image, a YouTube video shows YouTube's own thumbnail
                        String authority = uri.getAuthority();
                        String videoId = null;
                        boolean isYoutube = false;
                        if (!TextUtils.isEmpty(authority)) {
                            if (authority.matches("(.+[.])?youtube[.].+")) {
                                if (uri.getQueryParameterNames().contains("v")) {
                                    videoId = uri.getQueryParameter("v");
                                } else if (url.contains("shorts")) {
                                    List<String> pathSegments = uri.getPathSegments();
                                    int indexOf = pathSegments.indexOf("shorts") + 1;
                                    if (indexOf < pathSegments.size()) {
                                        videoId = pathSegments.get(indexOf);
                                    } else {
                                        videoId = uri.getLastPathSegment();
                                    }
                                }
                                isYoutube = !TextUtils.isEmpty(videoId);
                            } else if (authority.matches("(.+[.])?youtu[.]be+")) {
                                videoId = uri.getLastPathSegment();
                                isYoutube = !TextUtils.isEmpty(videoId);
                            }
                        }
                        if (isYoutube) {
                            String s = StringUtils.concat("https://img.youtube.com/vi/", videoId, "/hqdefault.jpg");
                            Logger2.log("C-VideoEmbedView", "Youtube video thumbnail url: %s", 0, false, s);
                            applyThumbnail(new ImageRequest(s));
                            return;
                        }
                    }
                }
                // A video with no image and no YouTube id gets no thumbnail and is loaded at once;
                // loadVideo then drops it if it has neither embed code nor URL.
                setThumbnail(null);
                loadVideo();
            }
            return;
        }
        // A null video leaves the view reset, with nothing loaded and no click handling.
        this.video = null;
        this.embedView.reset2();
    }

    /**
     * Only stored; an embed URL already loaded keeps its old fs value until loadVideo runs again.
     */
    public void setYoutubeFullScreenEnabled(boolean youtubeFullScreenEnabled) {
        this.youtubeFullScreenEnabled = youtubeFullScreenEnabled;
    }

    @Override // app.video.VideoEmbed
    public final void seekTo(long position) {
    }

    public VideoEmbedView(Context context) {
        super(context);
    }
}
