package data.loader;

/**
 * Posted through StateHolder.execute. Type 0 passes the entry's current data to its data callback,
 * and any other type calls its refresh listener, so that target must be set before the runnable
 * runs.
 */
public final class ResultDispatcher implements Runnable {

	public final int type;
	public final CacheEntry entry;

	public ResultDispatcher(CacheEntry entry, int type) {
		this.type = type;
		this.entry = entry;
	}

	@Override
	public void run() {
		switch (type) {
			case 0: {
				entry.dataCallback.onData(entry.data);
				break;
			}
			default: {
				entry.refreshListener.onRefresh();
				break;
			}
		}
	}
}
