package data.loader;

/**
 * Receives loaded data; the loaders pass null when local or remote loading fails.
 */
public interface DataCallback<T> {

	void onData(T data);
}
