package app.auth.ui;

/**
 * A content fragment of a BelsatroScreenActivity, kept in its contentListeners while it lives; the
 * screen's OK (done) button closes its content.
 */
public interface ContentListener extends ScreenActionListener {
    void onContentClosed();

    /**
     * Pressing OK closes the content unless an implementation overrides this.
     */
    @Override
    default void onOkClick() {
        onContentClosed();
    }
}
