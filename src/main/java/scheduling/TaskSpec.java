package scheduling;

/** Describes a scheduled task. */
public class TaskSpec {
}
