/*
 * Sends one POST that registers a sign-in token with the server and stores the returned profile.
 * setupRequest builds the JSON body and adds email and password only when both are present.
 * handleSuccessResult records whether the account was created and writes the parsed profile to
 * Realm and settings in a synchronous transaction. handleErrorResult collects parsed errors, which
 * callers read through getErrorList from the error callback.
 */
package com.belsatro.app.auth;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belsatro.sdk.BelsatroSDK;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkCommand;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.service.web.request.ErrorData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.studio.R;

import io.realm.Realm;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.stream.JsonReader;

class BelsatroStudioRegistrationRequest extends BaseBelsatroRequest<JsonReader, JsonReader> {

    /**
     * Both are null for token-only registration, and both must be non-empty to be sent.
     */
    @Nullable private final String email, pw;
    @NonNull private final String providerToken;
    /**
     * Stays false until a successful response with a body arrives.
     */
    private boolean isNewUser;

    /**
     * Filled only by handleErrorResult; the providers read it inside their error listeners.
     */
    @NonNull
    private final List<ErrorData> errorList = new ArrayList<>();

    BelsatroStudioRegistrationRequest(@NonNull String authToken) {
        super(new OkJsonReaderHandler(), new OkJsonReaderHandler());
        this.isNewUser = false;
        this.providerToken = authToken;
        this.email = null;
        this.pw = null;
    }

    BelsatroStudioRegistrationRequest(@Nullable String email, @Nullable String pw, @NonNull String authToken) {
        super(new OkJsonReaderHandler(), new OkJsonReaderHandler());
        this.isNewUser = false;
        this.providerToken = authToken;
        this.email = email;
        this.pw = pw;
    }

    @NonNull
    List<ErrorData> getErrorList() {
        return errorList;
    }

    boolean isNewUser() {
        return isNewUser;
    }

    @Override
    protected void setupRequest(@NonNull Request.Builder builder) {
        // The endpoint is built from a string resource and two SDK values.
        final String url = BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(
                R.string.api_belsatro_studio_register, BelsatroSDK.getProviderID(),
                BelsatroSDK.getFirebaseKey()));

        final JSONObject obj = new JSONObject();
        try {
            obj.put("token", providerToken);
            if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(pw)) {
                obj.put("email", email);
                obj.put("password", pw);
            }
        } catch (JSONException e) {
            // A JSON failure is logged, and the request still posts whatever fields were added
            // before it.
            w(e, "Error making JSON");
        }

        final RequestBody body = RequestBody.create(obj.toString(), OkCommand.MEDIA_TYPE_JSON);
        builder.url(url).post(body);
    }

    @Override
    public void handleSuccessResult(final int status, @Nullable JsonReader jsonResult) {
        // Without a body nothing is parsed, and isNewUser stays false even on a 201.
        if (jsonResult == null) return;
        isNewUser = status == HttpURLConnection.HTTP_CREATED; // if we register new user, status code is 201 created.
        // The transaction runs synchronously, so the profile is stored before this method returns;
        // a null parse result skips the copy.
        BelsatroRealmHelper.
                transaction(realm -> {
                    BelsatroMyProfile profile = BelsatroMyProfile.readSingleProfile(realm, jsonResult);
                    if (profile != null) realm.copyToRealmOrUpdate(profile);
                    BelsatroSettings.user().updateMyProfile(profile);
                }).runTransactionSync();
    }

    @Override
    public void handleErrorResult(final int status, @Nullable JsonReader jsonResult) {
        // Appends rather than replaces; a null body leaves the list unchanged.
        if (jsonResult != null)
            errorList.addAll(ErrorData.readErrors(jsonResult));
    }
}
