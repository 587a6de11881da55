package app.auth.ui;

/**
 * A content fragment of a BelsatroScreenActivity, kept in its contentListeners while it lives.
 */
public interface ContentListener {
    void onContentClosed();
}
