package delegate;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** What a drawer toggle needs from the activity's action bar. */
public interface DrawerToggleDelegate {
    Drawable getThemeDrawable();

    void setActionBarIcon(Drawable drawable, int resId);

    void setNavigationMode(int mode);

    Context getContext();

    /**
     * This is read from the action bar when the toggle decides which indicator to show.
     */
    boolean isHomeAsUpEnabled();
}
