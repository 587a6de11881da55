package menu;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

/** Told when a menu item is picked and when the menu's panel should toggle. */
public interface MenuCallback {
    /**
     * Returns whether the selection was handled.
     */
    boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem);

    void togglePanel(MenuBuilder menuBuilder);
}
