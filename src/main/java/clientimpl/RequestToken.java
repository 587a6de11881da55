package clientimpl;

/** Identifies one dispatched call. */
public final class RequestToken {
    /**
     * Ids from RequestClient.newToken start at 1 and rise.
     */
    public final int id;

    public RequestToken(int id) {
        this.id = id;
    }
}
