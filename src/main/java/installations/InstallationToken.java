package installations;

/** An installation auth token. */
public final class InstallationToken {
    /**
     * Fixed once constructed; the constructor stores the string unchecked.
     */
    public final String token;

    public InstallationToken(String token) {
        this.token = token;
    }
}
