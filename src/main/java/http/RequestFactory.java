package http;

/** Makes the crash reporter's settings requests. */
public final class RequestFactory {
    public final int kind;

    public RequestFactory(int kind) {
        // kind is only stored. Nothing in this class reads it.
        this.kind = kind;
    }
}
