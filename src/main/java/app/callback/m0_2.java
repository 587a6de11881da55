package app.callback;

/** A format change waiting to be reported (ExoPlayer's MediaMetricsListener.PendingFormatUpdate): a the reason, b the format, c the session id. */
public final class m0_2 {
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * Argument order differs from the fields: format to b, reason to a, session id to c.
     */
    public m0_2(Object format, int selectionReason, String sessionId) {
        this.b = format;
        this.a = selectionReason;
        this.c = sessionId;
    }
}
