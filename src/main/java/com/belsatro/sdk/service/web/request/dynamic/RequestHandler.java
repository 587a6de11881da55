/*
 * Base for one step of a request's handler chain. It holds the URL setup lambda, an optional
 * fallback, optional result callbacks, an enabled flag and a timestamp. DynamicRequest reads these
 * through the package-private getters, and the public setters return this so they can be chained
 * when the handler is built.
 */
package com.belsatro.sdk.service.web.request.dynamic;

import com.belsatro.sdk.service.web.ok.ResultHandler;

import java.util.Date;

import okhttp3.Request;

public abstract class RequestHandler<Success, Error> {
    private String requestID;
    private RequestHandler<Success, Error> fallbackRequestHandler;
    private RequestSetup setup;
    private ResultHandler<Success> successHandler;
    private ResultHandler<Error> errorHandler;
    /**
     * This base class never reads the timestamp; a subclass decides whether to use it, as
     * DataServiceHandler does for its query parameter.
     */
    protected Date timestamp;

    /**
     * Handlers start enabled; subclasses may add further conditions in isEnabled.
     */
    private boolean enabled = true;

    ResultHandler<Error> getErrorHandler() {
        return errorHandler;
    }

    RequestHandler<Success, Error> getFallbackRequestHandler() {
        return fallbackRequestHandler;
    }

    public final String getRequestID() {
        return requestID;
    }

    ResultHandler<Success> getSuccessHandler() {
        return successHandler;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * With no setup lambda nothing is added, which leaves the builder without a URL.
     */
    void onRequestSetup(Request.Builder builder) {
        if (setup != null) {
            setup.setupRequest(builder);
        }
    }

    public RequestHandler<Success, Error> setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public RequestHandler<Success, Error> setErrorHandler(ResultHandler<Error> errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    public RequestHandler<Success, Error> setFallbackRequestHandler(RequestHandler<Success, Error> handler) {
        fallbackRequestHandler = handler;
        return this;
    }

    RequestHandler<Success, Error> setRequestID(String requestID) {
        this.requestID = requestID;
        return this;
    }

    public RequestHandler<Success, Error> setSuccessHandler(ResultHandler<Success> successHandler) {
        this.successHandler = successHandler;
        return this;
    }

    public RequestHandler<Success, Error> setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * Called by the subclasses' static factories to attach the lambda that sets the URL and
     * method.
     */
    protected RequestHandler<Success, Error> setupRequest(RequestSetup setup) {
        this.setup = setup;
        return this;
    }
}
