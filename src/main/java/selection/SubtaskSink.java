package selection;

/** Collects what the subtasks of a factory report. */
public final class SubtaskSink {
    public final SubtaskFactory factory;

    /**
     * Each sink is tied to the factory whose subtasks report to it.
     */
    public SubtaskSink(SubtaskFactory factory) {
        this.factory = factory;
    }
}
