/*
 * Registers or signs in through an alternate provider by POSTing a multipart form with the
 * provider ID, an optional provider token and an optional JSON payload of user details. If the
 * current session belongs to an anonymous profile, that profile's user_id and login_token are
 * added to the form. A successful reply is parsed as a profile and written to Realm and the user
 * settings. An error dispatches an event carrying only the status code, and handleErrorResult does
 * nothing. ProviderPayloadBuilder assembles the optional payload through chained setters.
 */
package com.belsatro.sdk.service.web.request.user;

import android.os.Message;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.ok.OkSimpleResponseHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.util.BelsatroValues;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.util.Calendar;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.stream.JsonReader;

public class ProviderRegistrationRequest extends BaseBelsatroRequest<JsonReader, Response> {

	private String providerID;
	private String providerToken;
	/**
	 * This holds the builder's own JSONObject rather than a snapshot, and toString is called only
	 * in setupRequest, so setters called on the builder after construction still reach the form.
	 */
	private JSONObject userPayload;

	public ProviderRegistrationRequest(String altProviderID, String token, ProviderPayloadBuilder userPayloadBuilder) {
		super(new OkJsonReaderHandler(), new OkSimpleResponseHandler());
		providerID = altProviderID;
		providerToken = token;
		// A null builder leaves userPayload null, so the alt_provider_user_content part is
		// omitted.
		if (userPayloadBuilder != null) {
			userPayload = userPayloadBuilder.build();
		}
	}

	@Override
	public void onError(int statusCode, okhttp3.Response response) {
		Message msg = Message.obtain();
		msg.what = 3;
		msg.arg1 = statusCode;

		es.dispatchEvent(msg);
	}

	@Override
	protected void setupRequest(Request.Builder builder) {
		// The URL is set first; the POST method and body are attached at the end, once the form is
		// complete.
		builder.url(BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_social_register)));

		MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
		bodyBuilder.setType(MultipartBody.FORM);

		if (BelsatroSettings.user().isLoggedIn()) {
			// The current profile is read in a Realm transaction, and getData returns it untyped,
			// hence the cast.
			BelsatroMyProfile myProfile = (BelsatroMyProfile) BelsatroRealmHelper.transaction((realm) -> {
				return BelsatroSettings.user().getMyProfile(realm);
			}).getData();

			// Only an anonymous profile contributes its credentials; a logged-in non-anonymous
			// user sends just the provider fields.
			if (myProfile != null && myProfile.isAnonymous()) {
				bodyBuilder.addFormDataPart("user_id", myProfile.getUserID());
				bodyBuilder.addFormDataPart("login_token", BelsatroSettings.user().getToken());
			}
		}

		// The provider ID is always added, while the token and the payload parts are each added
		// only when non-null.
		bodyBuilder.addFormDataPart("alt_provider_id", providerID);
		if (providerToken != null) {
			bodyBuilder.addFormDataPart("alt_provider_token", providerToken);
		}

		if (userPayload != null) {
			// The payload is sent as a JSON string in one form field, for example
			// {"first_name":"A","gender":...}.
			bodyBuilder.addFormDataPart("alt_provider_user_content", userPayload.toString());
		}

		builder.post(bodyBuilder.build());
	}

	@Override
	public void onSuccess(int statusCode, okhttp3.Response response) {
	}

	@Override
	public void handleSuccessResult(int statusCode, JsonReader jsonResult) {
		if(jsonResult==null){
			return;
		}
		// The same pattern as the other registration requests: a null profile skips the Realm
		// write but still reaches updateMyProfile.
		BelsatroRealmHelper.transaction((realm -> {
			BelsatroMyProfile profile = BelsatroMyProfile.readSingleProfile(realm, jsonResult);
			if (profile != null) {
				realm.copyToRealmOrUpdate(profile);
			}
			BelsatroSettings.user().updateMyProfile(profile);
		})).runTransactionSync();
	}

	@Override
	public void handleErrorResult(int statusCode, okhttp3.Response jsonResult) {

	}

	/**
	 * Each setter puts one key into a single shared JSONObject and returns this for chaining. A
	 * JSONException is logged and that key is skipped, and calling a setter again overwrites the
	 * earlier value.
	 */
	public static class ProviderPayloadBuilder {
		private static final String TAG = "ProviderPayloadBuilder";

		private JSONObject payload;

		public ProviderPayloadBuilder(){
			payload = new JSONObject();
		}

		/**
		 * Private, so only the enclosing request reads it; it returns the live object, not a copy.
		 */
		private JSONObject build(){
			return payload;
		}

		public ProviderPayloadBuilder setFirstName(String firstName){
			try {
				payload.put("first_name", firstName);
			} catch (JSONException e) {
				Logger2.w(e, TAG, "Error adding first_name to provider payload");
			}
			return this;
		}

		public ProviderPayloadBuilder setFullName(String fullName){
			try {
				payload.put("full_name", fullName);
			} catch (JSONException e) {
				Logger2.w(e, TAG, "Error adding userID to provider payload");
			}
			return this;
		}

		public ProviderPayloadBuilder setUserID(String userID){
			try {
				payload.put("id", userID);
			} catch (JSONException e) {
				Logger2.w(e, TAG, "Error adding userID to provider payload");
			}
			return this;
		}

		public ProviderPayloadBuilder setBirthDay(Calendar calendar){
			try {
				// The Calendar's Date is turned into text by formatBirthDay before it is stored.
				payload.put("birthday", BelsatroUtil.time().formatBirthDay(calendar.getTime()));
			} catch (JSONException e) {
				Logger2.w(e, TAG, "Error adding birthday to provider payload");
			}
			return this;
		}

		public ProviderPayloadBuilder setGender(BelsatroValues.BelsatroGender gender){
			try {
				// The enum's value field is stored, not its name.
				payload.put("gender", gender.value);
			} catch (JSONException e) {
				Logger2.w(e, TAG, "Error adding gender to provider payload");
			}
			return this;
		}
	}
}
