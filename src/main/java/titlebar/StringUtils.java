package titlebar;

import android.graphics.drawable.Drawable;

import androidx.appcompat.app.ActionBar;

/** The action bar calls a drawer toggle makes: the up indicator, its description and the display flags. */
public final class StringUtils {
    public final ActionBar bar;

    public StringUtils(ActionBar bar) {
        this.bar = bar;
    }

    /**
     * A null indicator restores the theme's default up indicator.
     */
    public void setUpIndicator(Drawable indicator) {
        bar.setHomeAsUpIndicator(indicator);
    }

    public void setUpDescription(int resId) {
        bar.setHomeActionContentDescription(resId);
    }

    /**
     * Returns the DISPLAY_ flag bits, for example to test DISPLAY_HOME_AS_UP.
     */
    public int getDisplayFlags() {
        return bar.getDisplayOptions();
    }
}
