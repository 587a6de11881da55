/*
 * Registers an account with an email and password under an alternate provider by POSTing them as
 * JSON. A successful reply is parsed as a profile and written to Realm and the user settings, and
 * onSuccess dispatches a bare event 0. An error reply is parsed into the error field and handed on
 * the UI thread to the overridable handleRegisterErrors hook. onError dispatches an event message
 * carrying that field and the status code.
 */
package com.belsatro.sdk.service.web.request.user;

import android.os.Message;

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
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.stream.JsonReader;

public class ProviderEmailRegistrationRequest extends BaseBelsatroRequest<JsonReader, JsonReader> {

	private final String altProviderId;
	private final String email;
	private final String password;
	/**
	 * Set in handleErrorResult and read by onError; it is null until an error reply has been
	 * parsed.
	 */
	private ProviderError error;

	public ProviderEmailRegistrationRequest(String altProviderId, String email, String password) {
		super(new OkJsonReaderHandler(), new OkJsonReaderHandler());
		this.altProviderId = altProviderId;
		this.email = email;
		this.password = password;

		setShouldSkipIfAlreadyOngoing(true);
	}

	@Override
	protected void setupRequest(Request.Builder builder) {
		String url = BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_register_email_alt_provider, altProviderId));
		JSONObject jobj = new JSONObject();
		// If a put fails, the JSONException is logged and the request is still sent with whatever
		// fields were added before the failure.
		try {
			jobj.put("email", email);
			jobj.put("password", password);
		} catch (JSONException e) {
			w(e, "Error making post JSON");
		}
		// This is OkHttp's create overload that takes the media type first and the JSON string
		// second.
		RequestBody body = RequestBody.create(OkCommand.MEDIA_TYPE_JSON, jobj.toString());
		builder.url(url).post(body);
	}

	@Override
	public void onSuccess(int statusCode, Response response) {
		es.dispatchEvent(0);
	}

	@Override
	public void onError(int statusCode, Response response) {
		Message msg = Message.obtain();
		msg.what = 1;
		// Carries the ProviderError parsed from the error body, or null if none has been stored
		// yet.
		msg.obj = error;
		msg.arg1 = statusCode;
		es.dispatchEvent(msg);
	}

	public void handleRegisterErrors(int statusCode, ProviderError error){
		//Override me!
	}

	@Override
	public void handleSuccessResult(int statusCode, JsonReader jsonResult) {
		// A null reader means no profile is written and the stored profile is left unchanged.
		if(jsonResult==null){
			return;
		}

		BelsatroRealmHelper.transaction((realm -> {
			// A null result skips the Realm write, but updateMyProfile is still called with null.
			BelsatroMyProfile profile = BelsatroMyProfile.readSingleProfile(realm, jsonResult);
			if (profile != null) {
				realm.copyToRealmOrUpdate(profile);
			}
			BelsatroSettings.user().updateMyProfile(profile);
		})).runTransactionSync();
	}

	@Override
	public void handleErrorResult(int statusCode, JsonReader jsonResult) {
		// The lambda reads the field when it runs on the UI thread, so it sees the value stored
		// here unless the field is reassigned first.
		error = ProviderError.readError(jsonResult);
		BelsatroWorkService.runOnUiThread(() -> {
			handleRegisterErrors(statusCode, error);
		});
	}
}
