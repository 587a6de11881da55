package tokens;

/** Told when a token changes; null means the token was removed. */
public interface TokenListener {
    /**
     * Treat null as removal, not as an empty token.
     */
    void onTokenChanged(String token);
}
