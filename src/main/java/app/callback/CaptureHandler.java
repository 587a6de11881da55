package app.callback;

import app.futures.ResultCompleter;

/** Runs a capture request and completes its completer with the result. */
public interface CaptureHandler {
    /**
     * The result comes back only through completer, not as a return value.
     */
    void handle(Object request, ResultCompleter completer);
}
