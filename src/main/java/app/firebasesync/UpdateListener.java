package app.firebasesync;

/**
 * Receives firebase update notifications.
 */
public interface UpdateListener {

    /**
     * Called on firebase update.
     */
    void onUpdate();
}
