package app.auth.ui;

/**
 * Told when the OK button of the screen is clicked; registered in BelsatroScreenActivity.listeners2.
 */
public interface ScreenActionListener {
    /**
     * Called on each OK click while the listener is registered.
     */
    void onOkClick();
}
