package data.loader;

/**
 * Gets an HTTP code from the server or -1 for local database errors.
 */
public interface ErrorCallback {

	void onError(int errorCode, String errorMessage);
}
