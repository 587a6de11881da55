package signin;

/** The answer of a saved-credential request; result holds the response. */
public class SignInResult {
    /**
     * Untyped, so readers must cast it; it stays null until a response is assigned.
     */
    public Object result;
}
