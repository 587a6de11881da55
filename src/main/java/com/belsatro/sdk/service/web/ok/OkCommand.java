package com.belsatro.sdk.service.web.ok;

import android.text.TextUtils;

import com.belsatro.sdk.service.BelsatroWorkService;
import com.belsatro.sdk.service.log.BelsatroLogService;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;

/**
 * Abstract class representing a request to web.
 *
 * @param <S> the return result type
 * @param <F> the return result type on failure
 */
public abstract class OkCommand<S, F> extends BelsatroLogService implements WebCommand, Callback {

    public final static MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json");

    public final static int FAILURE_ERROR = -2;
    /**
     * Timeout error code not received from server, but simulated from our end.
     */
    public final static int INTERNAL_TIMEOUT = -504;
    /**
     * the request id used to identify the request.
     * Used for stacking, logging etc.
     */
    protected final String requestID;

    private Response response;

    protected final OkResponseHandler<S> successResponseHandler;
    protected final OkResponseHandler<F> errorResponseHandler;

    /**
     * Define if the request should hold a stack of calls,
     * in case the same request is made multiple times when request is ongoing.
     */
    private boolean shouldStack = false;

    /**
     * Define if the request should skip creation of a new request
     * if the request is already ongoing.
     */
    private boolean shouldSkipIfAlreadyOngoing = false;

    protected OnSuccessListener onSuccess;
    protected OnErrorListener onError;
    protected OnAfterRequestListener onAfterRequest;
    protected WebCommand chainedCommand;

    /**
     * Request ID will be set to simple name of subclass,
     * in case the subclass is an anonymous object a simple name will be taken from superclass.
     *
     * @param successResponseHandler   handler for successful responses
     * @param errorResponseHandler     handler for failure responses
     */
    public OkCommand(OkResponseHandler<S> successResponseHandler, OkResponseHandler<F> errorResponseHandler) {
        // Anonymous subclasses have an empty simple name, so the superclass name is used; if that
        // is empty too, the empty id stays.
        String id = getClass().getSimpleName();
        if (TextUtils.isEmpty(id)) {
            Class superClass = getClass().getSuperclass();
            if (superClass != null) {
                id = superClass.getSimpleName();
            }
        }
        this.requestID = id;
        this.successResponseHandler = successResponseHandler;
        this.errorResponseHandler = errorResponseHandler;
    }

    public OkCommand(String requestID, OkResponseHandler<S> successResponseHandler, OkResponseHandler<F> errorResponseHandler) {
        super(requestID);
        this.requestID = requestID;
        this.successResponseHandler = successResponseHandler;
        this.errorResponseHandler = errorResponseHandler;
    }

    protected abstract void handleErrorResult(int responseCode, F errorResult);

    protected abstract void handleSuccessResult(int responseCode, S successResult);

    @Override
    public WebCommand getChainedCommand() {
        return chainedCommand;
    }

    @Override
    public String getRequestID() {
        return requestID;
    }

    public Response getResponse() {
        return response;
    }

    protected F handleErrorResponse(Response response) {
        return errorResponseHandler.handleResponse(response);
    }

    protected S handleSuccessResponse(Response response) {
        return successResponseHandler.handleResponse(response);
    }

    protected void internalOnError(int responseCode, Response response) {
        // The plain listener fires before the subclass onError, both on the UI thread, so UI work
        // is safe in either.
        BelsatroWorkService.runOnUiThread(() -> {
            if (onError != null) onError.onError(responseCode);
            onError(responseCode, response);
        });
    }

    protected void internalOnSuccess(int responseCode, Response response) {
        BelsatroWorkService.runOnUiThread(() -> {
            if (onSuccess != null) onSuccess.onSuccess();
            onSuccess(responseCode, response);
        });
    }

    public abstract void onError(int responseCode, Response response);

    public abstract void onSuccess(int responseCode, Response response);

    /**
     * Called after the request is done; notifies the on after request listener.
     *
     * @param success if the request was successful
     */
    @Override
    public void onAfterRequest(boolean success) {
        if (onAfterRequest != null) {
            onAfterRequest.onAfterRequest(success);
        }
    }

    @Override
    public void onFailure(Call call, IOException e) {
        w(e, "Failure to perform request");
        // A socket timeout maps to INTERNAL_TIMEOUT (-504), every other IO failure to
        // FAILURE_ERROR (-2); the response passed on is null, so onError overrides must accept a
        // null response.
        internalOnError(e instanceof SocketTimeoutException ? INTERNAL_TIMEOUT : FAILURE_ERROR, null);
    }

    @Override
    public void onResponse(Call call, Response httpResponse) {
        response = httpResponse;
        int responseCode = httpResponse.code();
        // Timing covers only the handle*Result call, not body parsing.
        long time = 0;
        // isSuccessful() means a 2xx code; anything else, including redirects that reach this
        // point, goes through the error handler.
        if (httpResponse.isSuccessful()) {
            // The body is parsed here on the callback thread before handleSuccessResult runs; only
            // the listener calls below are moved to the UI thread.
            S result = handleSuccessResponse(httpResponse);
            time = System.currentTimeMillis();
            handleSuccessResult(responseCode, result);
            time = System.currentTimeMillis() - time;
            d("handleSuccessResult[%sms]", time);
            i("[%d]success: %s", responseCode, result != null ? result.toString() : "null");
            // The listeners run later on the UI thread, after the handler resources may already be
            // closed, so they should not read the response body again.
            internalOnSuccess(responseCode, httpResponse);
        }
        else {
            F result = handleErrorResponse(httpResponse);
            time = System.currentTimeMillis();
            handleErrorResult(responseCode, result);
            time = System.currentTimeMillis() - time;
            d("handleErrorResult[%sms]", time);
            w("internalOnError[%d]url[%s]", responseCode, httpResponse.request().url().toString());
            internalOnError(responseCode, httpResponse);
        }

        // Close all open responses
        successResponseHandler.closeOpenResources();
        errorResponseHandler.closeOpenResources();
    }

    /**
     * Runs the request
     */
    public abstract void runRequest();

    /**
     * Returns the chained command, not this, so further setters apply to the chained command.
     */
    public WebCommand setChainedCommand(WebCommand command) {
        chainedCommand = command;
        return chainedCommand;
    }

    @Override
    public void setDebug(boolean debug) {
        super.setDebug(debug);
        successResponseHandler.setDebug(debug);
        errorResponseHandler.setDebug(debug);
    }

    /**
     * The on after request listener is called when response is handled.
     * @param listener on request listener
     */
    public OkCommand<S,F> setOnAfterRequestListener(OnAfterRequestListener listener) {
        this.onAfterRequest = listener;
        return this;
    }

    public OkCommand<S,F> setOnErrorListener(OnErrorListener listener) {
        this.onError = listener;
        return this;
    }

    public OkCommand<S,F> setOnSuccessListener(OnSuccessListener listener) {
        this.onSuccess = listener;
        return this;
    }

    public void setShouldSkipIfAlreadyOngoing(boolean shouldSkipIfAlreadyOngoing) {
        this.shouldSkipIfAlreadyOngoing = shouldSkipIfAlreadyOngoing;
    }

    public void setShouldStack(boolean shouldStack) {
        this.shouldStack = shouldStack;
    }

    @Override
    public boolean shouldSkipIfAlreadyOngoing() {
        return shouldSkipIfAlreadyOngoing;
    }

    @Override
    public boolean shouldStack() {
        return shouldStack;
    }

    public interface OnAfterRequestListener {
        void onAfterRequest(boolean success);
    }

    public interface OnErrorListener {
        void onError(int responseCode);
    }

    public interface OnSuccessListener {
        void onSuccess();
    }
}
