/*
 * Registers through an alternate provider using a provider token, sent as JSON with an optional
 * user ID. A successful reply is parsed as a profile and written to Realm and the user settings.
 * An error reply is parsed into a ProviderError, kept in the error field and passed on the UI
 * thread to handleRegisterErrors, a no-op hook subclasses override.
 */
package com.belsatro.sdk.service.web.request.user;

import android.text.TextUtils;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.service.BelsatroWorkService;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkCommand;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.service.web.request.ProviderError;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.stream.JsonReader;

public class ProviderTokenRegistrationRequest extends BaseBelsatroRequest<JsonReader, JsonReader> {

	private final String altProviderId;
	private final String token;
	private final String userId;
	private ProviderError error;

	public ProviderTokenRegistrationRequest(String altProviderId, String token, String userId) {
		super(new OkJsonReaderHandler(), new OkJsonReaderHandler());
		this.altProviderId = altProviderId;
		this.token = token;
		this.userId = userId;

		setShouldSkipIfAlreadyOngoing(true);
	}

	@Override
	protected void setupRequest(Request.Builder builder) {
		String url = BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_register_token_alt_provider, altProviderId));
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("token", token);
			// TextUtils.isEmpty is true for null and "", so id is sent only when there is an
			// actual value.
			if (!TextUtils.isEmpty(userId)) {
				jobj.put("id", userId);
			}
		} catch (JSONException e) {
			// A JSONException is logged and the request is still sent with whatever fields were
			// added before the failure.
			w(e, "Error making post JSON");
		}

		// This is OkHttp's create overload that takes the content string first and the media type
		// second.
		RequestBody body = RequestBody.create(jobj.toString(), OkCommand.MEDIA_TYPE_JSON);
		builder.url(url).post(body);
	}

	@Override
	public void handleErrorResult(int statusCode, JsonReader jsonResult) {
		// The parsed error is kept in the field, and the UI-thread lambda reads that field when it
		// runs.
		error = ProviderError.readError(jsonResult);
		BelsatroWorkService.runOnUiThread(() -> {
			handleRegisterErrors(statusCode, error);
		});
	}

	@Override
	protected void handleSuccessResult(int statusCode, JsonReader jsonResult) {
		// A null reader returns before Realm is touched, so the stored profile is left unchanged.
		if(jsonResult==null){
			return;
		}
		BelsatroRealmHelper.transaction((realm -> {
			BelsatroMyProfile profile = BelsatroMyProfile.readSingleProfile(realm, jsonResult);
			// A null profile skips the Realm write, but updateMyProfile is still called with it.
			if (profile != null) {
				realm.copyToRealmOrUpdate(profile);
			}
			BelsatroSettings.user().updateMyProfile(profile);
		})).runTransactionSync();
	}

	/**
	 * A no-op that subclasses override to react to a parsed registration error on the UI thread.
	 */
	public void handleRegisterErrors(int statusCode, ProviderError error){
		//Override me!
	}
}
