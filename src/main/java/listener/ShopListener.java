package listener;

/**
 * Asked to load the shop again (after a purchase changed what it shows).
 */
public interface ShopListener {
    /**
     * Carries no data; the implementer decides how to reload.
     */
    void onRequest();
}
