package app.base;

/** A capture request waiting for its camera, as handed to the capture handler. */
public final class CaptureRequestInfo {
    public final Object request;

    public CaptureRequestInfo(Object request) {
        this.request = request;
    }

    /**
     * Returns the request as given; it may be any object.
     */
    public Object getRequest() {
        return request;
    }
}
