/*
 * Shows a non-touchable popup card, with an optional image and a message, centred near the top of
 * the screen. The constructor inflates the card layout into a ToastLayout, wires its card, image
 * and text fields, and keeps it hidden. show places the popup just below the status-bar offset,
 * makes the layout visible and posts a delayed task bound to this popup after displayDurationMs.
 * dismiss hides the layout again and logs any error instead of throwing it.
 */
package ui.toast;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.convention.SystemServiceHelper;
import app.core.StateHolder;

import com.belsatro.sdk.R;
import compat.PopupDecorHelper;

import belsatro.sdk.core.BelsatroSdk;

import image.ImageLoader;
import image.ImageRequest;

import logging.Logger2;

import work.WorkCompletion;

public final class ImageToast extends PopupWindow {

    public final ToastLayout toastView;
    /**
     * The delay, 2.5 seconds, after which show's posted task runs.
     */
    public final long displayDurationMs = 2500L;

    @Override
    public void dismiss() {
        // The layout is hidden only once super.dismiss succeeds, and failures are logged rather
        // than rethrown.
        try {
            super.dismiss();
            toastView.setVisibility(View.GONE);
        } catch (Exception e) {
            Logger2.warn("ImageToast", "Error dismissing toast");
        }
    }

    public ImageToast(Context context) {
        super(context);

        toastView = new ToastLayout(context);
        LayoutInflater.from(toastView.getContext()).inflate(2131558635, toastView, true);

        // Set minimal padding
        toastView.setPadding(0, 0, 0, 0);

        // Ensure clipping works properly
        toastView.setClipChildren(true);
        toastView.setClipToPadding(false);
        toastView.setWillNotDraw(false);

        // The ToastLayout setters forward to these fields, so they must be assigned before any
        // styling call.
        toastView.cardView = toastView.findViewById(2131362635);
        toastView.imageView = toastView.findViewById(2131362636);
        toastView.textView = toastView.findViewById(android.R.id.message);
        toastView.setClipToOutline(true);
        // Clipping follows the image view's outline, so the whole card takes that shape.
        toastView.setOutlineProvider(toastView.imageView.getOutlineProvider());
        toastView.imageView.setImageModifiers(2);

        toastView.setVisibility(View.GONE);

        setContentView(toastView);
        setBackgroundDrawable(null);

        // Let touch events pass through to the window below
        setTouchable(false);

        // for API 22 and newer
        if (Build.VERSION.SDK_INT >= 22) {
            PopupDecorHelper.configure(this);
        }

        // for API 23 and newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SystemServiceHelper.enableOverlapAnchor(this);
        }
    }

    public void showImage(ImageRequest request) {
        // A null request clears both the bitmap and any pending load, then hides the image so the
        // card shows only text.
        if (request == null) {
            toastView.imageView.setImageBitmap(null);
            ImageLoader.clear(toastView.imageView);
            toastView.imageView.setVisibility(View.GONE);
        } else {
            request.into(toastView.imageView);
            toastView.imageView.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        // Nothing is shown when no content view is set.
        View view = getContentView();
        if (view != null) {
            try {
                Context ctx = BelsatroSdk.getContext();
                int statusBarHeight = ctx.getResources().getDimensionPixelSize(R.dimen.status_bar_height);
                // The cast truncates: a 24 px status bar gives 20.4, so the offset is 20 px.
                int adjustedOffset = (int) (statusBarHeight * 0.85); // Reduce offset by 15%

                // If the window token is no longer valid, this throws before the layout is made
                // visible or the delayed task is posted, and the catch only logs it.
                showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, adjustedOffset);
                toastView.setVisibility(View.VISIBLE);

                // post the delayed action
                StateHolder.postDelayed(new WorkCompletion(this, 23), displayDurationMs);
            } catch (WindowManager.BadTokenException e) {
                Logger2.error(ImageToast.class.getSimpleName(), "Window already closed!");
            }
        }
    }
}
