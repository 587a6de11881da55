/*
 * Fetches the logged-in user's own profile with a GET request, then parses it and stores it in
 * Realm and in the user settings. On failure, a 403 response ends the session if one is active,
 * and then an event message carrying the status code and the current user ID is dispatched.
 */
package com.belsatro.sdk.service.web.request.user;

import android.os.Message;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.stream.JsonReader;

public class FetchMyProfile extends BaseBelsatroRequest<JsonReader, Response> {

	public FetchMyProfile() {
		super(new OkJsonReaderHandler(), new OkSimpleResponseHandler());
	}

	@Override
	public void onError(int statusCode, Response response) {
		// A 403 logs the user out only while a session is active; any other status skips straight
		// to the event dispatch.
		if (statusCode == 403) {
			if (BelsatroSettings.getInstance().user().isLoggedIn()) {
				BelsatroSettings.user().logout();
			}
		}
		Message msg = Message.obtain();
		msg.what = 3;
		msg.arg1 = statusCode;
		// The user ID is read after the possible logout above.
		msg.obj = BelsatroSettings.user().getMyUserID();
		es.dispatchEvent(msg);
	}

	@Override
	protected void setupRequest(Request.Builder builder) {
		builder.url(BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_my_profile))).get();
	}

	@Override
	public void handleSuccessResult(int statusCode, JsonReader jsonResult) {
		// The transaction runs synchronously on the calling thread. A null profile skips the Realm
		// write, but updateMyProfile is still called with it.
		BelsatroRealmHelper.transaction((realm -> {
			BelsatroMyProfile profile = BelsatroMyProfile.readSingleProfile(realm, BelsatroUtil.api().readJsonObject(jsonResult));
			if (profile != null) {
				realm.copyToRealmOrUpdate(profile);
			}
			BelsatroSettings.user().updateMyProfile(profile);
		})).runTransactionSync();
	}

	@Override
	public void handleErrorResult(int statusCode, Response jsonResult) {

	}
}
