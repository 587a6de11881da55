/*
 * Registers a sign-in provider's token with the backend and records the resulting user profile.
 * setupRequest builds a JSON POST whose URL comes from the app's studio profile (alternative
 * provider id and Firebase project key). Both handlers read the response as a JsonReader. A
 * success response is parsed into a profile, which is written to Realm and to user settings in one
 * synchronous transaction, and its status code decides isNewUser. An error response adds the
 * server's error entries to errorList, which callers read after the request finishes.
 */
package com.belsatro.studio.profile.auth;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkCommand;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.service.web.request.ErrorData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.studio.android.R;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.stream.JsonReader;

public class FirebaseProviderRegistrationRequest extends BaseBelsatroRequest<JsonReader, JsonReader> {
    private final String providerToken;
    /**
     * Only handleSuccessResult changes this: a non-null success body with status 201 sets it to
     * true, and any other success status sets it to false.
     */
    private boolean isNewUser = false; // Defaulting as 'old' user
    /**
     * Entries are appended on each error response and never cleared, so one instance used for
     * repeated requests keeps the errors from all of them.
     */
    private final List<ErrorData> errorList = new ArrayList<>();

    public FirebaseProviderRegistrationRequest(String providerToken) {
        super(new OkJsonReaderHandler(), new OkJsonReaderHandler());
        this.providerToken = providerToken;
    }

    public List<ErrorData> getErrorList() {
        return errorList;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    @Override
    protected void setupRequest(Request.Builder builder) {

        // Reads the app data stored under the current app key; the studio profile inside it
        // supplies both URL parameters below.
        BelsatroAppData appData = BelsatroSDK.getBelsatroAppData(BelsatroSDK.getAppKey()).getData();
        // Without app data or a studio profile the builder gets neither a URL nor a POST body.
        if (appData == null || appData.getStudio_app_profile() == null) return;

        String providerName = appData.getStudio_app_profile().getAlt_provider_id();
        String firebaseProjectKey = appData.getStudio_app_profile().getFirebase_project_key();
        // The string resource is a format filled with the provider name and then the project key,
        // and makeApiUrl turns the result into the full API address.
        String url = BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_register_firebase_token_alt_provider, providerName, firebaseProjectKey));

        JSONObject body = new JSONObject();
        try {
            body.put("token", providerToken);
            // The token itself is kept out of the log
            d("POST: token body (hidden)");
        } catch (JSONException e) {
            // If adding the token fails, the body is still sent, just without the "token" field.
            w(e,"Error making JSON");
        }
        RequestBody requestBody = RequestBody.create(body.toString(), OkCommand.MEDIA_TYPE_JSON);

        builder.url(url).post(requestBody);
    }

    @Override
    public void handleErrorResult(int statusCode, JsonReader result) {
        if (result != null) {
            // Parses the server's error payload from the reader and keeps every entry it yields.
            errorList.addAll(ErrorData.readErrors(result));
        }
    }

    @Override
    public void handleSuccessResult(int statusCode, JsonReader result) {

        // A missing body leaves isNewUser and the stored profile as they were.
        if (result == null) return;
        // For example, status 201 gives true and status 200 gives false.
        isNewUser = (statusCode == 201);

        // runTransactionSync finishes the write before this handler returns, so the stored profile
        // and settings are current by the time the caller reads the outcome.
        BelsatroRealmHelper.transaction(realm -> {
            BelsatroMyProfile profile = BelsatroMyProfile.readSingleProfile(realm, result);
            if (profile != null) {
                realm.copyToRealmOrUpdate(profile);
            }
            // Updates the settings copy inside the same transaction block, after the Realm write.
            BelsatroSettings.user().updateMyProfile(profile);
        }).runTransactionSync();
    }
}
