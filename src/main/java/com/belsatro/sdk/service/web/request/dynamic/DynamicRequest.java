/*
 * Base for requests that hand URL, headers and result handling to a chain of RequestHandler
 * objects. When the request is set up, the chain is walked from the current handler to the first
 * enabled one. That handler gets a request ID that names it, then fills the OkHttp builder.
 * Results go to the chosen handler's own callbacks if it has them, otherwise to callbacks set on
 * the request itself.
 */
package com.belsatro.sdk.service.web.request.dynamic;

import android.text.TextUtils;

import logging.Logger2;
import com.belsatro.sdk.service.web.ok.OkResponseHandler;
import com.belsatro.sdk.service.web.ok.ResultHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;

import okhttp3.Request;

public abstract class DynamicRequest<Success, Error> extends BaseBelsatroRequest<Success, Error> {

    /**
     * The current handler. setupRequest may replace it for good with a fallback, or with null when
     * the chain runs out, so later setups start from whatever it left here.
     */
    protected RequestHandler<Success, Error> requestHandler;
    private ResultHandler<Success> successHandler;
    private ResultHandler<Error> errorHandler;

    public DynamicRequest(OkResponseHandler<Success> successParser, OkResponseHandler<Error> errorParser) {
        super(successParser, errorParser);
    }

    public DynamicRequest(String requestID, OkResponseHandler<Success> resultParser, OkResponseHandler<Error> errorParser) {
        super(requestID, resultParser, errorParser);
    }

    private void validateRequestHandler() {
        if (requestHandler == null) {
            return;
        }

        //find the first valid request handler starting from the main handler
        if (!requestHandler.isEnabled() && requestHandler != (requestHandler = requestHandler.getFallbackRequestHandler())) {
            validateRequestHandler();
        }
    }

    @Override
    public final String getRequestID() {
        if (requestHandler == null) {
            return super.getRequestID();
        }
        // Anonymous subclasses have no canonical name, so the superclass's name is used instead.
        String className = getClass().getCanonicalName();
        if (TextUtils.isEmpty(className)) {
            Class<?> superclass = getClass().getSuperclass();
            if (superclass != null) {
                className = superclass.getCanonicalName();
            }
        }
        StringBuilder idBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(className)) {
            idBuilder.append(className);
        }
        // Because the handler's class name is part of the ID, a primary handler and a fallback of
        // a different class get different IDs.
        idBuilder.append(" ").append(requestHandler.getClass().getName());
        String customIdentifier = getCustomIdentifier();
        if (!TextUtils.isEmpty(customIdentifier)) {
            idBuilder.append(" ").append(customIdentifier);
        }
        idBuilder.append(" ").append(super.getRequestID());
        return idBuilder.toString();
    }

    protected String getCustomIdentifier() {
        return null;
    }

    @Override
    public final void handleErrorResult(int code, Error result) {
        // With no handler the result is dropped, and that includes the case where the fallback
        // chain ran out.
        if (requestHandler == null) return;
        ResultHandler<Error> handleError = requestHandler.getErrorHandler();
        if (handleError != null) {
            handleError.handleResult(code, result);
        } else if (errorHandler != null) {
            errorHandler.handleResult(code, result);
        }
    }

    @Override
    public final void handleSuccessResult(int code, Success result) {
        if (requestHandler == null) return;
        // The handler's own callback takes precedence; the request-level callback runs only when
        // the handler has none.
        ResultHandler<Success> handleSuccess = requestHandler.getSuccessHandler();
        if (handleSuccess != null) {
            handleSuccess.handleResult(code, result);
        } else if (successHandler != null) {
            successHandler.handleResult(code, result);
        }
    }

    @Override
    public Request makeRequest() {
        // A fresh builder is used on every call, so handler selection and the request ID are
        // worked out again each time.
        Request.Builder builder = new Request.Builder();
        setupRequest(builder);
        return builder.build();
    }

    protected void setErrorHandler(ResultHandler<Error> errorHandler) {
        this.errorHandler = errorHandler;
    }

    protected final void setRequestHandler(RequestHandler<Success, Error> requestHandler) {
        this.requestHandler = requestHandler;
    }

    protected void setSuccessHandler(ResultHandler<Success> resultHandler) {
        this.successHandler = resultHandler;
    }

    @Override
    protected final void setupRequest(Request.Builder builder) {
        if (requestHandler == null) {
            Logger2.w(TAG, "Request handler is null!");
            return;
        }
        // Validation comes first because the ID names the selected handler. The ID is then set
        // before onRequestSetup, so the handler has it during setup.
        validateRequestHandler();
        if (requestHandler != null) {
            requestHandler.setRequestID(getRequestID());
            requestHandler.onRequestSetup(builder);
        }
    }
}
