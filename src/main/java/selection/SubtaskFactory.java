package selection;

import collect.SubtaskEntry;

/** Factory whose created subtasks report to a {@link SubtaskSink}. */
public class SubtaskFactory {
    /**
     * A single instance shared by every user of the class.
     */
    public static final SubtaskEntry defaultEntry = new SubtaskEntry();
}
