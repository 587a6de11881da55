package loading;

import tracks.Subtask;

/** Receives the failure of the subtask at an index. */
public interface WorkReceiver {
    /**
     * error is the exception the subtask at index failed with.
     */
    void handleFailure(int index, Subtask subtask, Exception error);
}
