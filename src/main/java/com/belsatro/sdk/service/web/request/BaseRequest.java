package com.belsatro.sdk.service.web.request;

/** A request that tells its listener about its progress by event code. */
public abstract class BaseRequest {
    /**
     * Null until the caller assigns it.
     */
    public Listener listener;

    public interface Listener {
        void dispatch(int event);
    }
}
