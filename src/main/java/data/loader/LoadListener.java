package data.loader;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;

/**
 * Forwards realm helper callbacks to a CacheEntry. A result is stored in the entry's data field.
 * An error delivers null data and code -1 to whichever callbacks are set. Type 0, attached in
 * loadData, reports a read error; the other types, used by refreshFromDatabase, also log the
 * throwable.
 */
public final class LoadListener implements BelsatroRealmHelper.TransactionErrorListener, BelsatroRealmHelper.TransactionResultListener {

	public final int type;
	public final CacheEntry request;

	public LoadListener(CacheEntry request, int type) {
		this.type = type;
		this.request = request;
	}

	@Override
	public void onTransactionError(Throwable error) {
		switch (type) {
			case 0: {
				if (request.dataCallback != null) {
					request.dataCallback.onData(null);
				}

				if (request.errorCallback != null) {
					request.errorCallback.onError(-1,
							"Error reading data from local database");
				}
				break;
			}

			default: {
				request.logError(error, "Error");
				if (request.dataCallback != null) {
					request.dataCallback.onData(null);
				}

				if (request.errorCallback != null) {
					request.errorCallback.onError(-1,
							"Error loading local data");
				}
				break;
			}
		}
	}

	@Override
	public void onTransactionResult(Object data) {
		request.data = data;
	}
}
