package tracks;

/** Receives the result of the subtask at an index. */
public interface SubtaskCallback {
    /**
     * The index says which subtask the result and subtask belong to.
     */
    void handleResult(int index, Subtask subtask, SubtaskResult result);
}
