package requests;

import android.os.Bundle;

import errors.ProcessingException;

/** Processes a request's values, then responds with them or with the failure. */
public interface RequestHandler {
    void process(Bundle values, RequestSpec request) throws ProcessingException;

    /**
     * error is null when processing succeeded; values are those given to process.
     */
    void respond(RequestSpec request, Bundle values, ProcessingException error);
}
