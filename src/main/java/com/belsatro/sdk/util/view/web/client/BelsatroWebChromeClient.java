package com.belsatro.sdk.util.view.web.client;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;

import androidx.annotation.Nullable;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.service.BelsatroWorkService;
import com.belsatro.sdk.util.OnBackListener;
import com.belsatro.sdk.util.view.web.BelsatroWebEmbedView;
import com.belsatro.sdk.util.view.web.WebUtils;

import java.lang.ref.WeakReference;

/**
 * Handles fullscreen video by moving the custom view into an activity overlay or into the layout
 * maintainee. Holds only weak references, so it never keeps the embed view or layout alive.
 */
public class BelsatroWebChromeClient extends WebChromeClient {

    /** The weak web embed view that handles the logic. */
    private final WeakReference<BelsatroWebEmbedView> weakWebEmbedView;
    /** The weak reference to the layout that is maintained while the custom view is shown. */
    private WeakReference<View> weakLayoutMaintainee;

    /** Callback to the web chrome client when the video now is in full screen. */
    @Nullable
    private CustomViewCallback customViewCallback;
    /** The window flags before switching to full screen. */
    private int windowFlags;
    /** The scroll x. */
    private int scrollX;
    /** The scroll y. */
    private int scrollY;
    /** The layout maintainee width before switch to full screen. */
    private int maintaineeWidthBeforeCustomView;
    /** The layout maintainee height before switch to full screen. */
    private int maintaineeHeightBeforeCustomView;
    /** The device's orientation when the fullscreen was exited. */
    private int nativeOrientationOnFullscreenExit = Configuration.ORIENTATION_UNDEFINED;
    /** Should fullscreen be enabled? */
    private boolean fullScreenToggleEnabled = true;

    /** The on back listener to remove the full screen view. */
    private final OnBackListener onBackListener = new OnBackListener() {
        @Override
        public boolean onBackPressed() {
            // Returns false when no custom view is shown, so the activity goes on with its normal
            // back handling.
            if (customViewCallback == null) return false;
            // Only tells WebView to hide the view; the cleanup itself runs when WebView then calls
            // onHideCustomView.
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
            return true;
        }
    };

    /** A variable to contain a custom poster image bitmap. */
    private Bitmap customPoster;

    /**
     * Construct the web chrome client with the view.
     *
     * @param webEmbedView the web embed view.
     */
    public BelsatroWebChromeClient(BelsatroWebEmbedView webEmbedView) {
        this.weakWebEmbedView = new WeakReference<>(webEmbedView);
    }

    /** @return the context. */
     @Nullable
    private Context getContext() {
        // Null once the embed view has been collected, which makes every activity-dependent step a
        // no-op.
        BelsatroWebEmbedView webEmbedView = weakWebEmbedView.get();
        return webEmbedView != null ? webEmbedView.getContext() : null;
    }

    /** @return the property weak layout maintainee. */
    private View getLayoutMaintainee() {
        return weakLayoutMaintainee != null ? weakLayoutMaintainee.get() : null;
    }

    /**
     * Event when the javascript enters fullscreen.
     */
    private void onJSEnterFullscreen() {
        Context context = getContext();
        if (context instanceof BelsatroScreenActivity) {
            BelsatroScreenActivity activity = (BelsatroScreenActivity) context;
            final WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            // The flags are saved before FLAG_FULLSCREEN is added, so the exit can put back the
            // value the window had before.
            windowFlags = attrs.flags;
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Event when the javascript exits fullscreen.
     */
    private void onJSExitFullscreen() {
        Context context = getContext();
        if (context instanceof BelsatroScreenActivity) {
            BelsatroScreenActivity activity = (BelsatroScreenActivity) context;
            // The mask limits the change to the fullscreen bit; all other window flags stay as
            // they are.
            activity.getWindow().setFlags(windowFlags, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Restores the layout params.
     */
    private void restoreLayoutParams() {
        View view = getLayoutMaintainee();
        if (view == null) return;

        // This assumes the maintainee is attached and has layout params.
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width  = maintaineeWidthBeforeCustomView;
        layoutParams.height = maintaineeHeightBeforeCustomView;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Saves the existing layout params in this view, and switches to its current size.
     */
    private void saveAndSwitchLayoutParams() {
        View view = getLayoutMaintainee();
        if (view == null) return;

        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // The params value, such as MATCH_PARENT, is saved, and the measured pixel size is pinned.
        // This keeps the layout from collapsing while the web view content is gone.
        maintaineeWidthBeforeCustomView  = layoutParams.width;
        maintaineeHeightBeforeCustomView = layoutParams.height;
        layoutParams.width  = view.getWidth();
        layoutParams.height = view.getHeight();
        view.setLayoutParams(layoutParams);
    }

    /** {@inheritDoc} */
    @Override
    public Bitmap getDefaultVideoPoster() {
        // A recycled bitmap must never go to WebView, so the default poster is used instead.
        if (customPoster != null && !customPoster.isRecycled()) {
            return customPoster;
        }
        return super.getDefaultVideoPoster();
    }

    /** {@inheritDoc} */
    @Override
    public void onHideCustomView() {
        Context context = getContext();
        // With the toggle off, the view was added to the maintainee, not to an overlay, so it is
        // taken out of the maintainee and the back listener is removed here.
        if (!fullScreenToggleEnabled) {
            if (context instanceof BelsatroScreenActivity) {
                ((BelsatroScreenActivity) context).removeOnBackListener(onBackListener);
            }
            View layoutView = getLayoutMaintainee();
            if (layoutView instanceof ViewGroup) {
                View customView = layoutView.findViewById(R.id.belsatro_web_embed_view_fullscreen_view);
                if (customView != null) {
                    ((ViewGroup) layoutView).removeView(customView);
                }
                layoutView.setVisibility(View.INVISIBLE);
            }
            customViewCallback = null;
        } else {
            if (context instanceof BelsatroScreenActivity) {
                BelsatroScreenActivity activity = (BelsatroScreenActivity) context;
                final int fsStoredId = R.id.belsatro_web_embed_view_fullscreen_view;
                // Removed first so that later back presses are no longer taken by a custom view
                // that is gone.
                activity.removeOnBackListener(onBackListener);

                final View view = activity.findViewById(fsStoredId);
                if (view != null) {
                    activity.removeOverlay(view);
                }

                onJSExitFullscreen();
            }

            // Cleared here as well, so a second hide does not call the callback again.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }

            // Restores the size that saveAndSwitchLayoutParams pinned, and is a no-op if no
            // maintainee is set.
            restoreLayoutParams();
        }

        // Save the native orientation.
        BelsatroWebEmbedView webEmbedView = weakWebEmbedView.get();
        if (webEmbedView != null) {
            Resources resources = webEmbedView.getContext().getResources();
            // The orientation is saved before the poll; onJsReceiveOrientation compares the angle
            // from JS with this value.
            nativeOrientationOnFullscreenExit = resources.getConfiguration().orientation;
            WebUtils.jsPollOrientationAngle(webEmbedView.getWebView());
        }

        // Restore scroll.
        if (webEmbedView != null) {
            BelsatroWorkService.runOnUiThreadDelayed(() -> webEmbedView.scrollTo(scrollX, scrollY), 0L);
        }
    }

    /**
     * Handle the orientation when receiving the angle from JS,
     * when entering and exiting fullscreen if the JS is still operative at that point.
     *
     * @param angle the angle received from JS.
     */
    @SuppressWarnings("unused")
    public void onJsReceiveOrientation(final int angle) {
        final BelsatroWebEmbedView webEmbedView = weakWebEmbedView.get();
        if (webEmbedView == null) return;

        // Landscape holds for 90 and 270 (|−180| % 180 = 0) and portrait for 0 and 180 (|−90| %
        // 180 = 90).
        boolean hasEnteredLandscape = Math.abs(angle - 90) % 180 == 0;
        // An ORIENTATION_UNDEFINED value, which is the state before any exit, counts as portrait.
        boolean toNativeLandscape = hasEnteredLandscape && nativeOrientationOnFullscreenExit == Configuration.ORIENTATION_LANDSCAPE;
        boolean toNativePortrait  = !hasEnteredLandscape && nativeOrientationOnFullscreenExit != Configuration.ORIENTATION_LANDSCAPE;
        boolean toNativeOrientation = toNativeLandscape || toNativePortrait;

        // When the page angle does not match the saved device orientation, fullscreen is asked for
        // again and playback restarted.
        if (!toNativeOrientation) {
            BelsatroWorkService.runOnUiThreadDelayed(() -> {
                WebUtils.jsSetVideoToFullScreen(webEmbedView.getWebView());
                // Force the play on click for the iframe's child.
                WebUtils.jsPlayVideo(webEmbedView.getWebView());
            }, 0L);
        } else {
            // If we drop out of fullscreen from JS execute
            // the content's fullscreen back listener.
            BelsatroWorkService.runOnUiThreadDelayed(() -> {
                // The back press only happens with the toggle off, where the content runs as a
                // dedicated fullscreen screen.
                if (!fullScreenToggleEnabled) {
                    Context context = webEmbedView.getContext();
                    if (context instanceof BelsatroScreenActivity) {
                        BelsatroScreenActivity activity = (BelsatroScreenActivity) context;
                        // This guard keeps onBackPressed from running on an activity that is
                        // already closing.
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            activity.onBackPressed();
                        }
                    }
                }
            }, 0L);
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // The scroll is saved before the view is moved, so onHideCustomView can restore it.
        this.customViewCallback = customViewCallback;
        BelsatroWebEmbedView webEmbedView = weakWebEmbedView.get();
        if (webEmbedView != null) {
            this.scrollX = webEmbedView.getScrollX();
            this.scrollY = webEmbedView.getScrollY();
        }

        Context context = getContext();
        if (context instanceof BelsatroScreenActivity) {
            BelsatroScreenActivity activity = (BelsatroScreenActivity) context;
            final int fsViewId = R.id.belsatro_web_embed_view_fullscreen_view;

            // Removing before adding keeps the listener registered only once when the view is
            // shown more than once.
            activity.removeOnBackListener(onBackListener);
            activity.addOnBackListener(onBackListener);

            view.setKeepScreenOn(true);
            view.setBackgroundColor(Color.BLACK);
            // The fixed id lets onHideCustomView find the view and take it out of the overlay.
            view.setId(fsViewId);
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            if (fullScreenToggleEnabled) {
                // The size must be pinned before the overlay goes up, while the maintainee still
                // has its measured size.
                saveAndSwitchLayoutParams();
                onJSEnterFullscreen();
                activity.addOverlay(view);
            } else {
                View layoutView = getLayoutMaintainee();
                // With the toggle off and no ViewGroup maintainee, the view is never attached.
                if (layoutView instanceof ViewGroup) {
                    ((ViewGroup) layoutView).addView(view);
                    layoutView.setVisibility(View.VISIBLE);
                }
            }

            view.bringToFront();
        } else {
            // Without a BelsatroScreenActivity there is nowhere to show the view, so fullscreen is
            // refused at once.
            customViewCallback.onCustomViewHidden();
            this.customViewCallback = null;
        }
    }

    /** @param customPoster the custom poster to set. */
    public BelsatroWebChromeClient setCustomPoster(final Bitmap customPoster) {
        this.customPoster = customPoster;
        return this;
    }

    /**
     * Sets the full screen toggle enabled flag.
     * If set to false, the layout maintainee should be set in {@link #setLayoutMaintainee(View)}.
     *
     * @param fullScreenToggleEnabled the flag to set.
     */
    public BelsatroWebChromeClient setFullScreenToggleEnabled(final boolean fullScreenToggleEnabled) {
        this.fullScreenToggleEnabled = fullScreenToggleEnabled;

        // Only disabling hides the maintainee; enabling again leaves its visibility as it is.
        if (!fullScreenToggleEnabled) {
            View view = getLayoutMaintainee();
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }

        return this;
    }

    /**
     * Sets an optional layout that keeps its size during fullscreen mode,
     * or hosts the fullscreen view when the full screen toggle is disabled.
     * Is set {@link View#INVISIBLE} while the full screen toggle is disabled.
     * Should be set if {@link #setFullScreenToggleEnabled(boolean)} is false.
     *
     * @param view the layout view.
     */
    public BelsatroWebChromeClient setLayoutMaintainee(@Nullable final View view) {
        if (view != null) {
            // Hidden until onShowCustomView adds a custom view and makes it visible.
            if (!fullScreenToggleEnabled) {
                view.setVisibility(View.INVISIBLE);
            }

            this.weakLayoutMaintainee = new WeakReference<>(view);
        } else {
            this.weakLayoutMaintainee = null;
        }

        return this;
    }
}
