package sessions;

/** Settings of a session. */
public class SessionConfig {
}
