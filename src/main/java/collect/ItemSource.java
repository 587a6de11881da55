package collect;

/** Builds a list of subtasks. */
public interface ItemSource {
    /**
     * Returns the subtasks as a SubtaskList, which is a mutable ArrayList.
     */
    SubtaskList build();
}
