package auth;

import com.belsatro.sdk.service.web.request.ErrorData;

/**
 * Outcome of a login: onResult gets the status code, a description and the error data (null on
 * success). onSuccess and onError report through onResult unless an implementation overrides them.
 */
public interface LoginCallback {

    void onResult(int code, String description, Object data);

    /**
     * Success is reported as code 0 with no description and no data.
     */
    default void onSuccess() {
        onResult(0, null, null);
    }

    /**
     * A null error is still reported, with a null description.
     */
    default void onError(int code, ErrorData error) {
        onResult(code, error != null ? error.message : null, error);
    }
}
