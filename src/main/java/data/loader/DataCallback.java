package data.loader;

public interface DataCallback {

	/**
	 * May be called with null when nothing was loaded or an error occurred.
	 */
	void onData(Object data);
}
