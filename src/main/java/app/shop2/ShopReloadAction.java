/*
 * Binds a ShopScreen to an action index, 0 for refresh and 1 for buy.
 */
package app.shop2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ShopReloadAction implements SwipeRefreshLayout.OnRefreshListener, DialogButtonListener {

    public final int index;

    public final ShopScreen screen;

    public ShopReloadAction(ShopScreen screen, int index) {
        this.index = index;
        this.screen = screen;
    }

    @Override
    public void onRefresh() {
        // Passing 0 makes fetchShop replace its one-hour default max age with zero.
        screen.fetchShop(0L);
    }
}
