package data.loader;

import app.core.StateHolder;

import logging.BasePresenter;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.BelsatroWebRequest;

import java.util.concurrent.TimeUnit;

import app.core.tasks.RatingSetup;

import dispatch.ActionDispatcher;

public final class CacheEntry<T> extends BasePresenter {

	public Object data;

	public BelsatroRealmHelper realmHelper;

	public BelsatroWebRequest request;

	public DataCallback<T> dataCallback;

	public ErrorCallback errorCallback;

	public RefreshListener refreshListener;

	public String key;

	/**
	 * Maximum allowed time between last updated and current time for using already cached data
	 * Default: 15 minutes
	 */
	public long maxAgeMillis = TimeUnit.MINUTES.toMillis(15);

	/**
	 * 1. Will fetch current data, call callback with it
	 * 2. Will start Web request to fetch and refresh local data if there is no local data
	 * 3. Will refresh current data from local database if new data was fetched
	 */
	public final Object loadData() {
		// Reads synchronously. On a read error, LoadListener 0 has already delivered null and an
		// error before data is checked.
		data = realmHelper.onError(new LoadListener(this, 0)).getData();

		if (dataCallback != null) {
			StateHolder.execute(new ResultDispatcher(this, 0));
		}

		// The network is used only when nothing is cached locally. maxAgeMillis is not checked
		// here.
		if (data == null && request != null) {
			request.successListener = new RequestCallback(this, request);
			request.errorListener = new RequestCallback(this, request);
			request.execute();
		}

		return data;
	}

	public final void refreshFromDatabase(boolean isWebRequest) {
		// The listeners are reattached on each call because the helper instance is reused; the
		// result is stored before the after-transaction action runs.
		realmHelper.onResult(new LoadListener(this, 1))
				.onAfterTransaction(new ActionDispatcher(4, this, isWebRequest))
				.onError(new LoadListener(this, 2));

		realmHelper.runTransactionAsync();
	}

	public final void notifyDataReady(Object data) {
		if (dataCallback == null) {
			return; // nothing to do
		}

		if (data != null) {
			logDebug("internalOnDataReady(%s)", data.getClass().getSimpleName());
		} else {
			logDebug("internalOnDataReady(null)");
		}

		StateHolder.execute(new RatingSetup(11, this, data));
	}
}
