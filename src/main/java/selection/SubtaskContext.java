package selection;

/** Context the created subtasks share. */
public class SubtaskContext {
}
