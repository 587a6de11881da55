package app.shop2;

/**
 * Listener of a purchase panel's buttons; the panel hands it to ShopClickListener, which treats it
 * as the shop screen's ShopReloadAction.
 */
public interface DialogButtonListener {
}
