package data.loader;

public interface RefreshListener {

	/**
	 * Signals that the entry's data should be reloaded.
	 */
	void onRefresh();
}
