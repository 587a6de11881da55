package app.navigation;

/**
 * A screen part that can take the back press or the toolbar up click before its activity does;
 * BaseActivity asks its registered handlers in order and stops at the first that returns true.
 */
public interface BackHandler {

    /** Returns true when the back press was handled here. */
    boolean handleBackPressed();

    /** Returns true when the up click was handled here. */
    boolean handleUpClick();
}
