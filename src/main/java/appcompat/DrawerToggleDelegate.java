package appcompat;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** What a drawer toggle needs from the bar that shows its up indicator. */
public interface DrawerToggleDelegate {
    Drawable getUpIndicator();

    /**
     * Sets the drawable and description together; setUpDescription changes only the description.
     */
    void setUpIndicator(Drawable drawable, int contentDescription);

    void setUpDescription(int contentDescription);

    Context getThemedContext();

    boolean isNavigationVisible();
}
