/*
 * A FrameLayout that holds references to its card, image and text views, and forwards styling and
 * text calls to them. Whoever creates it must assign these fields, as ImageToast does after
 * inflating, before any setter is called.
 */
package ui.toast;

import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.belsatro.sdk.util.view.image.BelsatroModifiableImageView;

import androidx.core.view.ViewCompat;

public final class ToastLayout extends FrameLayout {
    public CardView cardView;
    public BelsatroModifiableImageView imageView;
    public TextView textView;

    /**
     * The value goes to setCardElevation unconverted, and that method takes pixels, so callers
     * must pass pixels.
     */
    public void setCardElevation(int elevationDp) {
        int pixels = elevationDp;
        cardView.setCardElevation(pixels);
    }

    public void setToastBackgroundColor(int backgroundColor) {
        cardView.setCardBackgroundColor(backgroundColor);
        // The colour is applied twice: as the card's background and as a background tint.
        ColorStateList tint = ColorStateList.valueOf(backgroundColor);
        ViewCompat.setBackgroundTintList(cardView, tint);
    }

    public void setRadius(float radius) {
        cardView.setRadius(radius);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * The resource is resolved through this layout's context, so styled text is kept.
     */
    public void setText(int resId) {
        setText(getContext().getText(resId));
    }

    public void setTextColor(int textColor) {
        textView.setTextColor(textColor);
    }

    public void setTextGravity(int gravity) {
        textView.setGravity(gravity);
    }

    public ToastLayout(Context context) {
        super(context);
    }
}
