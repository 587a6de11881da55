/*
 * Runs one of two actions on a ShopScreen. Mode 0 calls notifyReady. Any other mode builds a fresh
 * PackageListScreen bound to the shop data and the buy action, and places it in the child
 * container unless a package list is already there.
 */
package app.shop2;

import panel.BackStackEntry;
import androidx.fragment.app.Fragment;
import panel.PanelManager;
import util.StringUtils;

public final class ShopUiTask implements Runnable {

    public final int mode;

    public final ShopScreen screen;

    public ShopUiTask(ShopScreen screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final void run() {
        final int mode = this.mode;
        ShopScreen screen = this.screen;

        switch (mode) {

            case 0:
                screen.notifyReady();
                break;

            default: {

                final PackageListScreen listScreen = new PackageListScreen();

                final ShopReloadAction buyAction = screen.reloadOnBuy;

                listScreen.notifyReady();

                listScreen.shopData = screen.shopData;
                listScreen.packageAdapter.listener = buyAction;

                // Without a host activity the new list is dropped and nothing changes.
                if (screen.getHostActivity() != null) {

                    Fragment current = screen.getChildPanelManager().findById(2131362108);

                    // If a package list is already shown, the new one is discarded and the current
                    // one stays.
                    if (!PackageListScreen.class.isInstance(current)) {

                        if (screen.getChildPanelManager().getBackStackCount() > 0) {

                            final BackStackEntry firstEntry = (BackStackEntry) screen.getChildPanelManager().backStack.get(0);

                            final PanelManager manager = screen.getChildPanelManager();

                            final int entryId = firstEntry.id;

                            // A negative entry id throws before any pop happens.
                            if (entryId < 0) {
                                throw new IllegalArgumentException(StringUtils.concat("Bad id: ", entryId));
                            }

                            // Pops back to the first entry with flag 1, clearing the stack down to
                            // the oldest panel.
                            manager.popBackStackTo(entryId, 1);
                        }

                        // Leftover views in the container are removed before the new panel is
                        // added.
                        screen.container.removeAllViews();

                        boolean addToBackStack;

                        // The first panel is not added to the back stack; a replacement is, so
                        // Back leads to what it replaced.
                        if (current == null) {

                            addToBackStack = false;

                        } else {

                            addToBackStack = true;
                        }

                        screen.showFragment(2131362108, listScreen, addToBackStack);
                        screen.retryButton.setVisibility(8);
                    }
                }

                break;
            }
        }
    }
}
