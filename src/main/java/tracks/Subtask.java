package tracks;

/** One unit of work of a request. */
public class Subtask {
}
