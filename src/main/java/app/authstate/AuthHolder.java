package app.authstate;

/** The auth instance a token provider reads from once it is available. */
public interface AuthHolder {
}
