package app.work.timing;

import scheduling.ExecutionToken;

/** Stops a token's work when it runs past its time. */
public final class TokenTimeout {
    public final Object launcher;
    public final ExecutionToken token;

    /**
     * Pairs a token with its launcher; both are fixed once built.
     */
    public TokenTimeout(Object launcher, ExecutionToken token) {
        this.launcher = launcher;
        this.token = token;
    }
}
