/*
 * Applies a tint to one ImageView that depends on whether it is selected, then sets the view's
 * activated state to match the selection; every input is fixed at construction, so each instance
 * always produces the same result.
 */
package app.vote;

import android.widget.ImageView;

import com.belsatro.app.R;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import androidx.core.content.ContextCompat;

public final class IconTintUpdater implements Runnable {
    public final boolean selected;
    public final int themeIndex;
    public final ImageView icon;
    public final int activeColor;
    public final int inactiveColor;

    public IconTintUpdater(boolean selected, int themeIndex, ImageView icon, int activeColor, int inactiveColor) {
        this.selected = selected;
        this.themeIndex = themeIndex;
        this.icon = icon;
        this.activeColor = activeColor;
        this.inactiveColor = inactiveColor;
    }

    @Override
    public void run() {
        boolean selected = this.selected;
        ImageView icon = this.icon;

        if (selected) {
            // A positive themeIndex swaps activeColor for the theme_accent color resource, and
            // zero or a negative value keeps activeColor. An unselected icon gets inactiveColor
            // whatever the theme.
            if (themeIndex > 0) {
                BelsatroUtil.image(icon).changeIconTint(ContextCompat.getColor(icon.getContext(), R.color.theme_accent));
            } else {
                BelsatroUtil.image(icon).changeIconTint(activeColor);
            }
        } else {
            BelsatroUtil.image(icon).changeIconTint(inactiveColor);
        }
        icon.setActivated(selected);
    }
}
