/*
 * Handles Back for ShopScreen's child panels. After a pop it reattaches the shop state to
 * whichever panel now fills the container and sets the retry button's visibility; Up is never
 * handled.
 */
package app.shop2;

import app.navigation.BackHandler;
import androidx.fragment.app.Fragment;

public final class ShopStateUpdater implements BackHandler {

    public final ShopScreen screen;

    public ShopStateUpdater(ShopScreen screen) {
        this.screen = screen;
    }

    // Pops the child back stack and restores the state of the panel now shown
    @Override
    public boolean handleBackPressed() {

        // With an empty child back stack it returns false, so Back falls through to the activity.
        if (screen.getChildPanelManager().getBackStackCount() > 0) {

            screen.getChildPanelManager().popBackStack();

            if (screen.getHostActivity() != null) {
                Fragment current = screen.getChildPanelManager().findById(2131362108);
                if (current instanceof PurchaseScreen) {
                    PurchaseScreen purchaseScreen = (PurchaseScreen) current;
                    purchaseScreen.shopData = screen.shopData;
                    // Purchase data is cleared, so the restored panel has no chosen package until
                    // one is set again.
                    purchaseScreen.purchaseData = null;
                    purchaseScreen.onPurchased = new ShopUiTask(screen, 1);
                    purchaseScreen.listener = screen.reloadOnBuy;
                    // Visibility 0 is View.VISIBLE and 8 is View.GONE: the retry button shows only
                    // beside the purchase panel.
                    screen.retryButton.setVisibility(0);
                } else if (current instanceof PackageListScreen) {
                    PackageListScreen listScreen = (PackageListScreen) current;
                    listScreen.shopData = screen.shopData;
                    listScreen.notifyReady();
                    screen.retryButton.setVisibility(8);
                }
            }

            // Back counts as consumed once a pop happened, even without a host activity.
            return true;
        }

        return false;
    }

    @Override
    public boolean handleUpClick() {
        return false;
    }
}
