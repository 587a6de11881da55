package lifecycle;

/**
 * Told when the app moves between foreground and background.
 */
public interface AppStateListener {
    /**
     * foreground carries the new state.
     */
    void onForegroundChanged(boolean foreground, boolean fromStart);
}
