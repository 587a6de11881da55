package app.base;

/**
 * Gets the result of an activity it started, registered in BaseActivity.resultHandlers under its
 * request code.
 */
public interface ResultListener {
    /**
     * Called with the code it was registered under and the activity's result code.
     */
    void handleActivityResult(int requestCode, int resultCode);
}
