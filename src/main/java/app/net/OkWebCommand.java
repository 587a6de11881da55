package app.net;

import app.http.ResponseCallback;
import app.request.IntentBuilder;

/**
 * Command run by OkWebClient; getRequestBody supplies the request to send.
 */
public interface OkWebCommand extends ResponseCallback {

    void prepare();

    /**
     * Called on the main thread with the shared result.
     */
    void onFinished(boolean success);

    IntentBuilder getRequestBody();
}
