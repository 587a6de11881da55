package collect;

/** Entry of a subtask factory. */
public class SubtaskEntry {
}
