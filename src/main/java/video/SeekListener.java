package video;

/**
 * Seek bar events of the player controls: the position while dragging and the one let go at.
 */
public interface SeekListener {
    /**
     * Can fire many times during one drag, before the single commit.
     */
    void onSeekChanged(int position);

    void onSeekCommitted(int position);
}
