/*
 * Registers an anonymous account under an alternate provider by POSTing an empty body, then builds
 * the local profile from the JSON reply. On success a new profile is filled from the reply's
 * fields and written to Realm and the user settings. On failure handleErrorResult parses a
 * ProviderError into the error field and passes it on the UI thread to handleRegisterErrors, a
 * no-op hook for subclasses. onError dispatches an event carrying that field and the status code.
 */
package com.belsatro.sdk.service.web.request.user;

import android.os.Message;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.service.BelsatroWorkService;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkJsonObjectHandler;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.service.web.request.ProviderError;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.Date;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import com.google.gson.stream.JsonReader;

public class ProviderAnonymousRegistrationRequest extends BaseBelsatroRequest<JSONObject, JsonReader> {

	private final String altProviderId;
	/**
	 * Shared between handleErrorResult, which sets it, and onError, which sends whatever it holds
	 * when it runs, null if nothing has been parsed yet.
	 */
	private ProviderError error;

	/**
	 * Request onError events dispatch with a ProviderError object
	 */
	public ProviderAnonymousRegistrationRequest(String altProviderId) {
		super(new OkJsonObjectHandler(), new OkJsonReaderHandler());
		this.altProviderId = altProviderId;

		setShouldSkipIfAlreadyOngoing(true);
	}

	@Override
	protected void setupRequest(Request.Builder builder) {
		String url = BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_register_anonymous_alt_provider, altProviderId));
		// OkHttp's post needs a non-null body, so an empty byte array with no media type is sent.
		RequestBody body = RequestBody.create(null, new byte[0]);

		builder.url(url).post(body);
	}

	@Override
	public void onSuccess(int statusCode, Response response) {
	}

	@Override
	public void handleSuccessResult(int statusCode, JSONObject jsonResult) {
		if(jsonResult==null){
			return;
		}

		BelsatroRealmHelper.transaction((realm -> {
			BelsatroMyProfile profile = new BelsatroMyProfile();
			profile.setInternalUpdateTime(new Date());
			// The user ID also serves as the user name. Missing keys give "" from optString, and a
			// missing is_anonymous flag defaults to true.
			String uid = jsonResult.optString("user_id");
			profile.setUserID(uid);
			profile.setUserName(uid);
			profile.setPass(jsonResult.optString("login_token"));
			profile.setAnonymous(jsonResult.optBoolean("is_anonymous", true));
			profile.setUserToken(jsonResult.optString("user_token"));

			// copyToRealmOrUpdate inserts the profile or replaces the stored one that has the same
			// primary key.
			realm.copyToRealmOrUpdate(profile);
			BelsatroSettings.user().updateMyProfile(profile);
		})).runTransactionSync();
	}

	@Override
	public void onError(int statusCode, Response response) {
		Message msg = Message.obtain();
		msg.what = 3;
		msg.obj = error;
		msg.arg1 = statusCode;
		es.dispatchEvent(msg);
	}

	@Override
	public void handleErrorResult(int statusCode, JsonReader jsonResult) {
		// The field is set before the UI-thread task runs, and the lambda reads the field when it
		// executes.
		error = ProviderError.readError(jsonResult);
		BelsatroWorkService.runOnUiThread(() -> {
			handleRegisterErrors(statusCode, error);
		});
	}

	/**
	 * A no-op that subclasses override to react to a parsed registration error on the UI thread.
	 */
	public void handleRegisterErrors(int statusCode, ProviderError error){
		//Override me!
	}
}
