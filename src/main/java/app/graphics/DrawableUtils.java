package app.graphics;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

/** Finds and colours the layers of state-list backgrounds. */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    /** The state drawable of the list that is a layer list holding a layer with this id, or null. */
    public static Drawable getStateDrawable(StateListDrawable states, int layerId) {
        // The constant state holds the drawables of every state, not only the one currently shown.
        DrawableContainer.DrawableContainerState state = (DrawableContainer.DrawableContainerState) states.getConstantState();
        if (state == null) return null;
        for (Drawable child : state.getChildren()) {
            if (child instanceof LayerDrawable && ((LayerDrawable) child).findDrawableByLayerId(layerId) != null) {
                // When several states hold such a layer, the first one found is returned.
                return child;
            }
        }
        return null;
    }

    /** Colours the layer with this id when the drawable is a layer list and the layer a shape. */
    public static void tintLayer(Drawable drawable, int layerId, int color) {
        if (drawable instanceof LayerDrawable) {
            Drawable layer = ((LayerDrawable) drawable).findDrawableByLayerId(layerId);
            // Layers of any other type are left uncoloured, without error.
            if (layer instanceof GradientDrawable) {
                ((GradientDrawable) layer).setColor(color);
            }
        }
    }

    /** Colours the whole drawable; a null drawable is left alone. */
    public static void tintDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            // SRC_IN keeps the drawable's alpha and replaces its colour, so a half-transparent
            // shape stays half-transparent.
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
