package logs;

/** Logs events. */
public class EventLogger {
}
