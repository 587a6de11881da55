package auth;

/** Result of a sign-in task. */
public interface AuthTaskResult {
}
