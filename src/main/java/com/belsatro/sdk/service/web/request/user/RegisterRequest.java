/*
 * Registers a new account by posting a multipart form to the email-register endpoint, built from
 * the credentials and optional profile fields given to the constructor. When the session is a
 * logged-in anonymous user with an ID, that user_id and login_token are added to the form. A
 * successful JSON reply is read into a profile, stored in Realm and pushed into the user settings
 * in one synchronous transaction. An error reply is parsed into ErrorData, handed to
 * handleRegisterErrors on the UI thread and kept in errorList so onError can attach it to the
 * dispatched message.
 */
package com.belsatro.sdk.service.web.request.user;

import android.os.Message;
import android.text.TextUtils;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.service.BelsatroWorkService;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.service.web.request.ErrorData;
import com.belsatro.sdk.util.BelsatroValues;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import com.google.gson.stream.JsonReader;

import java.util.Calendar;
import java.util.List;

public class RegisterRequest extends BaseBelsatroRequest<JsonReader, JsonReader> {

    private final String userName;
    private final String password;
    private final String email;
    private final String fullName;
    private final String phonePrefix;
    private final String phoneNumber;
    private final Calendar birthDay;
    private final BelsatroValues.BelsatroGender gender;

    /**
     * Filled by handleErrorResult and read by onError; it is still null if no error body has been
     * parsed when onError runs.
     */
    private List<ErrorData> errorList;

    public RegisterRequest(String userName, String password, String email) {
        // The short form passes null for every optional field, so setupRequest sends no birthday
        // or gender part.
        this(userName, password, email, null, null, null, null, null);
    }

    public RegisterRequest(String userName, String password, String email, String fullName, String phonePrefix, String phoneNumber, Calendar birthDay, BelsatroValues.BelsatroGender gender) {
        super(
                new OkJsonReaderHandler(),
                new OkJsonReaderHandler()
        );
        this.userName = userName;
        this.password = password;
        this.email = email;
        this.fullName = fullName;
        this.phonePrefix = phonePrefix;
        this.phoneNumber = phoneNumber;
        this.birthDay = birthDay;
        this.gender = gender;
        // Asks the base request to skip this one when it is already ongoing.
        setShouldSkipIfAlreadyOngoing(true);
    }

    @Override
    protected void setupRequest(Request.Builder request) {
        request.url(BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_email_register)));
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);

        // Only a logged-in anonymous session adds user_id and login_token; logged-out or
        // registered sessions send neither, and an empty anonymous ID skips both as well.
        if (BelsatroSettings.user().isLoggedIn() && BelsatroSettings.user().isAnonymous()) {
            //set anonymous user token if we have one
            String tempUserID = BelsatroSettings.user().getMyUserID();
            if (!TextUtils.isEmpty(tempUserID)) {
                bodyBuilder.addFormDataPart("user_id", tempUserID);
                bodyBuilder.addFormDataPart("login_token", BelsatroSettings.user().getToken());
            }
        }
        bodyBuilder.addFormDataPart("user_name", userName);
        bodyBuilder.addFormDataPart("password", password);
        bodyBuilder.addFormDataPart("email", email);
        // These three optional text fields always get a part, each passed through optString,
        // whereas birthday and gender below are left out entirely when null.
        bodyBuilder.addFormDataPart("full_name", BelsatroUtil.text().optString(fullName));
        bodyBuilder.addFormDataPart("phone_prefix", BelsatroUtil.text().optString(phonePrefix));
        bodyBuilder.addFormDataPart("phone_number", BelsatroUtil.text().optString(phoneNumber));
        if (birthDay != null) {
            // The Calendar is turned into its Date before the service birthday formatter is
            // applied.
            bodyBuilder.addFormDataPart("birthday", BelsatroUtil.time().formatServiceBirthday(birthDay.getTime()));
        }
        if (gender != null) {
            bodyBuilder.addFormDataPart("gender", gender.value);
        }
        request.post(bodyBuilder.build());
    }

    @Override
    public void handleSuccessResult(int requestCode, JsonReader result) {
        // The transaction runs synchronously, so the profile is in Realm and in the settings
        // before this method returns.
        BelsatroRealmHelper.transaction(realm -> {
            BelsatroMyProfile profile = BelsatroMyProfile.readSingleProfile(realm, result);
            if (profile != null) {
                //write to db for other data etc.
                realm.copyToRealmOrUpdate(profile);
            }
            //update user and move profile to userObject to instantly use everywhere
            BelsatroSettings.user().updateMyProfile(profile);
        }).runTransactionSync();
    }

    /**
     * Empty hook that receives the parsed errors on the UI thread; a subclass overrides it to
     * react to registration errors.
     */
    public void handleRegisterErrors(int requestCode, List<ErrorData> errorList) {
    }

    @Override
    public void handleErrorResult(int requestCode, JsonReader result) {
        // The error body is parsed once and kept in the field, so onError can attach the same list
        // without reading the JsonReader again.
        errorList = ErrorData.readErrors(result);
        BelsatroWorkService.runOnUiThread(() -> handleRegisterErrors(requestCode, errorList));
    }

    @Override
    public void onSuccess(int responseCode, Response response) {
        // Success dispatches a bare event 0, while onError uses what 1, so listeners can tell the
        // two outcomes apart.
        es.dispatchEvent(0);
    }

    @Override
    public void onError(int responseCode, Response response) {
        // A Message lets the error event carry the error list in obj and the HTTP response code in
        // arg1 alongside what 1.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = errorList;
        msg.arg1 = responseCode;
        es.dispatchEvent(msg);
    }
}
