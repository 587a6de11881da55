package app.startup;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

/** Applies the home-as-up description and indicator to a framework action bar. */
public final class ActionBarDelegate {
    private ActionBarDelegate() {}

    public static void setDescription(ActionBar actionBar, int resId) {
        // A resId of 0 falls back to the framework's default description.
        actionBar.setHomeActionContentDescription(resId);
    }

    public static void setIndicator(ActionBar actionBar, Drawable drawable) {
        // A null drawable restores the theme's default up indicator.
        actionBar.setHomeAsUpIndicator(drawable);
    }
}
