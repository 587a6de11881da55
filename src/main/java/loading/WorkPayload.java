package loading;

import tracks.Subtask;

/** A subtask with its index. */
public final class WorkPayload {
    /**
     * index and subtask are what WorkReceiver.handleFailure takes, apart from the error.
     */
    public final int index;
    public final Subtask subtask;

    public WorkPayload(int index, Subtask subtask) {
        this.index = index;
        this.subtask = subtask;
    }
}
