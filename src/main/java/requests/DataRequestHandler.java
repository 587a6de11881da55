package requests;

import android.os.Bundle;

import errors.ProcessingException;

/** Processes and finishes a request; a failure is answered with code, message and status. */
public interface DataRequestHandler {
    void process(Bundle extras, RequestSpec request) throws ProcessingException;

    void finish(Bundle extras, RequestSpec request);

    /**
     * code is boxed, so it may be null when there is no code to report.
     */
    void respond(RequestSpec request, Integer code, String message, String status);
}
