package data.loader;

import app.net.ErrorListener;
import app.net.SuccessListener;

import com.belsatro.sdk.service.web.request.BelsatroWebRequest;

import contest.FetchParticipantsRequest;
import contest.ParticipantOrder;

import util.StringUtils;


/**
 * Handles the end of a CacheEntry web request. An error sends null data and the HTTP code to the
 * entry's callbacks. A success refreshes the entry from the database. A paged participant request
 * first chains one new request per next page key and only refreshes after a page arrives that has
 * no next key.
 */
public final class RequestCallback implements SuccessListener, ErrorListener {

	public final CacheEntry entry;
	public final BelsatroWebRequest request;

	public RequestCallback(CacheEntry entry, BelsatroWebRequest request) {
		this.entry = entry;
		this.request = request;
	}

	@Override
	public void onError(int httpCode) {
		entry.logWarning("onError: %s", request.tag);
		// Builds the message from the entry key; key "abc" gives "Error getting for key[abc] from
		// server".
		String error = StringUtils.concat("Error getting for key[", entry.key, "] from server");
		if (entry.dataCallback != null) {
			entry.dataCallback.onData(null);
		}

		if (entry.errorCallback != null) {
			entry.errorCallback.onError(httpCode, error);
		}
	}

	@Override
	public void onSuccess() {
		entry.logDebug("onSuccess: %s", request.tag);
		if (request instanceof com.belsatro.sdk.service.web.request.RequestCallback) {
			// Assumes every paged request (marked RequestCallback) reaching here is a FetchParticipantsRequest; any other
			// paged type fails the cast.
			FetchParticipantsRequest originalRequest = (FetchParticipantsRequest) request;
			String nextPage = originalRequest.nextPageKey;
			if (!StringUtils.isEmpty(nextPage)) {
				entry.logDebug("performRecursiveRequest() next[%s]", nextPage);

				ParticipantOrder order = originalRequest.order;
				String contestKey = originalRequest.contestKey;
				FetchParticipantsRequest nextRequest = new FetchParticipantsRequest(contestKey, nextPage, order);
				// Each page gets its own RequestCallback, so its success checks again for a
				// further page, and the database refresh runs once, after the last page.
				nextRequest.successListener = new RequestCallback(entry, nextRequest);
				nextRequest.errorListener = new RequestCallback(entry, nextRequest);
				nextRequest.execute();
				return;
			}
		}

		entry.refreshFromDatabase(false);
	}
}
