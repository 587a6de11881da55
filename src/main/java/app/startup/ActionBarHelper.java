package app.startup;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Sets the home-as-up indicator and title of an action bar. */
public interface ActionBarHelper {
    void setActionBarTitleRes(int resId);

    Drawable getHomeAsUpIndicator();

    boolean isHomeDisplayed();

    /**
     * Sets the indicator together with its content description resource.
     */
    void setHomeAsUpIndicator(Drawable drawable, int resId);

    Context getActionBarContext();
}
