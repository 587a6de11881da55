/*
 * Base for typed requests, each named by a tag. On a 2xx code it parses the response with
 * responseParser, otherwise with errorParser, and hands the typed result to the subclass hooks. It
 * then posts a ResultDispatcher through StateHolder, which calls the optional listener and the
 * subclass notify method. Transport failures skip parsing and dispatch an error with a negative
 * code.
 */
package app.net;

import logging.BasePresenter;
import app.core.StateHolder;

import android.text.TextUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;

public abstract class OkWebRequest<S, E> extends BasePresenter implements OkWebCommand, Callback {
    public static final MediaType JSON_MEDIA_TYPE;
    public final ResponseParser errorParser;
    /**
     * When true, CommandExecutor parks this request instead of sending it while another request
     * with the same tag is in flight.
     */
    public boolean skipIfOngoing = false;

    public ErrorListener errorListener;
    public SuccessListener successListener;
    public ResultListener resultListener;

    public final String tag;
    public final ResponseParser responseParser;

    static {
        JSON_MEDIA_TYPE = MediaType.parse("application/json");
    }

    public OkWebRequest(ResponseParser responseParser, ResponseParser errorParser) {
        // The tag is the class's simple name. An anonymous subclass has an empty simple name, so
        // the superclass's name is used instead.
        String simpleName = getClass().getSimpleName();
        if (TextUtils.isEmpty(simpleName)) {
            Class<?> cls = getClass().getSuperclass();
            if (cls != null) {
                simpleName = cls.getSimpleName();
            }
        }
        this.tag = simpleName;
        this.responseParser = responseParser;
        this.errorParser = errorParser;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // Timeouts report -504, and any other I/O failure reports -2.
        int errorCode = e instanceof SocketTimeoutException ? -504 : -2;
        logError(e, "Failure to perform request");
        dispatchError(errorCode, null);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        int code = response.code();
        boolean success = code >= 200 && code < 300;
        if (success) {
            Object result = this.responseParser.parse(response);
            long time = System.currentTimeMillis();
            // The time spent in the subclass hook is logged in milliseconds.
            onSuccessResult(code, (S) result);
            logDebug("handleSuccessResult[%sms]", System.currentTimeMillis() - time);
            logInfo("[%d]success: %s", code, result != null ? result.toString() : "null");
            dispatchSuccess(code, response);
        } else {
            Object result = this.errorParser.parse(response);
            long time = System.currentTimeMillis();
            onErrorResult(code, (E) result);
            logDebug("handleErrorResult[%sms]", System.currentTimeMillis() - time);
            logWarning("internalOnError[%d]url[%s]", code, response.request().url());
            dispatchError(code, response);
        }

        // Both parsers are released after either branch. A streamed result, such as TextParser's
        // reader or FileParser's Response, must therefore be used up inside the subclass hooks.
        this.responseParser.release();
        this.errorParser.release();
    }

	public abstract void onSuccessResult(int code, S result);

	public abstract void onErrorResult(int code, E result);

	public abstract void notifySuccess(int code);

    public abstract void notifyError(int code);

    /**
     * Error results are dispatched as kind 0 and successes as kind 1.
     */
    public void dispatchError(int code, Response response) {
        StateHolder.execute(new ResultDispatcher(this, code, response, 0));
    }

    public void dispatchSuccess(int code, Response response) {
        StateHolder.execute(new ResultDispatcher(this, code, response, 1));
    }

    /**
     * This constructor takes the tag explicitly and also passes it to BasePresenter.
     */
    public OkWebRequest(String tag, ResponseParser responseParser, ResponseParser errorParser) {
        super(tag);
        this.tag = tag;
        this.responseParser = responseParser;
        this.errorParser = errorParser;
    }
}
