/*
 * Shows a non-touchable popup near the top of the screen containing an ImageToastView with text,
 * colours and an optional image, then dismisses it after a delay. Setters return this for
 * chaining, and show() is called last. Its content view starts hidden, becomes visible on show()
 * and is hidden again on dismiss().
 */
package com.belsatro.sdk.util.toast;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.ColorInt;

import com.belsatro.sdk.R;
import com.belsatro.sdk.service.BelsatroWorkService;
import com.belsatro.sdk.service.image.ImageChooser;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.util.engine.BelsatroUtil;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class ImageToast extends PopupWindow {

    // Default delay before the popup dismisses itself. It is passed to runOnUiThreadDelayed in
    // show().
    private static final int DEFAULT_DURATION = 2500;

    private final ImageToastView backgroundView;

    private long duration;

    public ImageToast(Context context) {
        super(context);
        duration = DEFAULT_DURATION;
        backgroundView = new ImageToastView(context);
        // Kept hidden until show() succeeds, so a popup that fails to show never displays its
        // content.
        backgroundView.setVisibility(View.GONE);
        setContentView(backgroundView);
        // Don't show a background or make it touchable.
        setBackgroundDrawable(null);
        setTouchable(false);

        // setAttachedInDecor exists only from API 22, hence the guard.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            setAttachedInDecor(true);
        }

        // setOverlapAnchor exists only from API 23.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setOverlapAnchor(true);
        }
    }

    public static ImageToast make(Context context) {
        return new ImageToast(context);
    }

    @Override
    public void dismiss() {
        // Also hides the content view, so a reused toast starts hidden again like a new one.
        super.dismiss();
        //noinspection ConstantConditions
        backgroundView.setVisibility(View.GONE);
    }

    public ImageToast setBackgroundColor(@ColorInt int color) {
        backgroundView.setToastBackgroundColor(color);
        return this;
    }

    public ImageToast setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ImageToast setImage(String imageId) {
        // Resolves the id to an ImageChooser through the image utility and delegates to the
        // chooser overload.
        return setImage(BelsatroUtil.image().getImageChooserForId(imageId));
    }

    public ImageToast setText(CharSequence text) {
        backgroundView.setText(text);
        return this;
    }

    public ImageToast setTextColor(@ColorInt int color) {
        backgroundView.setTextColor(color);
        return this;
    }

    public void show() {
        View contentView = getContentView();
        if(contentView != null) {
            try {
                Context context = BelsatroSettings.getContext();
                Resources res = context.getResources();
                // Offsets the popup below the top by 85% of the action bar height dimension. For
                // example, 200 px gives (int)(200 * 0.85) = 170 px.
                int y = (int)(res.getDimensionPixelSize(R.dimen.belsatro_actionbar_height) * 0.85);
                // If the window behind the content view is gone, BadTokenException is caught and
                // logged. In that case the view stays hidden and no dismiss is scheduled.
                showAtLocation(contentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
                backgroundView.setVisibility(View.VISIBLE);
                // Schedules the automatic dismiss only after the popup has actually been shown.
                BelsatroWorkService.runOnUiThreadDelayed(this::dismiss, duration);
            } catch(WindowManager.BadTokenException e) {
                Logger2.w(ImageToast.class.getSimpleName(), "Window already closed!");
            }
        }
    }

    public ImageToast setImage(ImageChooser imageChooser) {
        backgroundView.setImage(imageChooser);
        return this;
    }

}
