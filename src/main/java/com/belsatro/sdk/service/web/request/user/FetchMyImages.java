/*
 * Fetches one page of the current user's images and stores them in Realm, trying the data-service
 * URL first with the plain API URL as a fallback. The constructor fixes the user ID and paging
 * token, builds both URL builders and wires the success and error callbacks. On success the images
 * are parsed inside a Realm transaction keyed by the user ID's hash code. The token that
 * transaction returns is saved per user, so a later instance can pass it as nextToken to continue
 * the list.
 */
package com.belsatro.sdk.service.web.request.user;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.dynamic.DataServiceHandler;
import com.belsatro.sdk.service.web.request.dynamic.DynamicRequest;
import com.belsatro.sdk.service.web.request.dynamic.SimpleBelsatroRequestHandler;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import com.google.gson.stream.JsonReader;

public class FetchMyImages extends DynamicRequest<JsonReader, Response> {

	/**
	 * Captured once at construction, so the URL, the Realm key and the saved token all refer to
	 * the same user even if the session changes while the request is pending.
	 */
	protected final String userID;
	protected final String nextToken;

	public FetchMyImages(String nextToken) {
		// The tag embeds the token, so the first page is tagged "FetchMyImages[null]" and later
		// pages carry their own token.
		super(String.format("FetchMyImages[%s]", nextToken), new OkJsonReaderHandler(), new OkSimpleResponseHandler());
		userID = BelsatroSettings.user().getMyUserID();
		this.nextToken = nextToken;

		setShouldSkipIfAlreadyOngoing(true);

		// Main belsatro request declaration
		setRequestHandler(DataServiceHandler.request(builder -> {
			// Both URL builders call getRequestParams, so the primary and fallback requests send
			// identical parameters and differ only in how the base URL is made.
			builder.url(BelsatroUtil.api().makeDataServiceUrl(BelsatroSettings.getString(R.string.api_user_images, userID), getRequestParams())).get();
		}).setFallbackRequestHandler(SimpleBelsatroRequestHandler.request(builder -> {
			builder.url(BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_user_images, userID), getRequestParams())).get();
		})));

		setSuccessHandler(this::handleSuccess);
		setErrorHandler(this::handleError);
	}

	/**
	 * With nextToken "abc" the map is simple=true, mini=true, next=abc; with null the next key is
	 * left out, which asks for the first page.
	 */
	private Map<String, String> getRequestParams() {
		Map<String, String> params = new HashMap<>();
		params.put("simple", "true");
		params.put("mini", "true");
		if (nextToken != null) {
			params.put("next", nextToken);
		}
		return params;
	}

	private void handleSuccess(int code, JsonReader data) {
		// A null reader returns before Realm is touched, so the previously saved token stays as it
		// was.
		if (data == null) {
			return;
		}
		// Whatever readImages returns, including null, replaces the user's stored list token on
		// the next line.
		String nextToken = (String) BelsatroRealmHelper.transaction((realm -> {
			return BelsatroImageData.readImages(realm, userID.hashCode(), data);
		})).getData();
		BelsatroSettings.config().setListNextToken(userID, nextToken);
	}

	private void handleError(int code, Response jsonResult) {

	}
}
