package tracks;

/** What a {@link Subtask} produced. */
public class SubtaskResult {
}
