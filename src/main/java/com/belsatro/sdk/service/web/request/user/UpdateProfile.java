/*
 * Posts the current user's locally stored profile to the profile endpoint as a multipart form,
 * then stores the profile the server returns. setupRequest reads the profile inside a synchronous
 * Realm transaction and, when none is stored, queues a profile fetch instead of building a body.
 * Text fields go in only when non-empty, while some location part, cover_id, tags and
 * profile_image are in every built body; an image ID given to the constructor replaces the
 * profile's own. A success reply is written to Realm and the user settings, an error reply is only
 * logged, and both outcomes dispatch an event and run the temp-file cleanup.
 */
package com.belsatro.sdk.service.web.request.user;

import android.os.Message;
import android.text.TextUtils;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.service.BelsatroWorkService;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.ok.OkJsonObjectHandler;
import com.belsatro.sdk.service.web.ok.OkJsonReaderHandler;
import com.belsatro.sdk.service.web.request.BaseBelsatroRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.stream.JsonReader;

public class UpdateProfile extends BaseBelsatroRequest<JsonReader, JSONObject> {

    /**
     * Temp file deleted on a worker once the request ends; when null, cleanup does nothing.
     */
    private File deleteOnCompletion;
    private String alreadyUploadedImageID;
    /**
     * Image caption, sent as image_text only when non-null.
     */
    private String imageText = null;
    /**
     * Serialized into a JSON array for the tags part; null yields an empty array.
     */
    private String[] tags = null;

    public UpdateProfile() {
        // With no pre-uploaded image ID, the profile's stored image ID is sent instead.
        this(null);
    }

    public UpdateProfile(String alreadyUploadedImageID) {
        // Success bodies are streamed into a JsonReader for Realm parsing, while error bodies
        // arrive as a JSONObject that is only logged.
        super(
                new OkJsonReaderHandler(),
                new OkJsonObjectHandler()
        );
        this.alreadyUploadedImageID = alreadyUploadedImageID;
    }

    @Override
    protected void setupRequest(Request.Builder requestBuilder) {
        requestBuilder.url(BelsatroUtil.api().makeApiUrl(BelsatroSettings.getString(R.string.api_my_profile_post)));

        BelsatroRealmHelper.transaction(realm -> {
            BelsatroMyProfile profile = BelsatroSettings.user().getMyProfile(realm);
            // Without a stored profile a fetch is queued instead, and the builder keeps only its
            // URL, with no POST body set.
            if (profile == null) {
                api.runCommand(new FetchMyProfile());
                return;
            }
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            bodyBuilder.setType(MultipartBody.FORM);

            //if anonymous do not allow EVER to add username
            if (!BelsatroSettings.user().isAnonymous()) {
                bodyBuilder.addFormDataPart("user_name", profile.getUserName());
            }
            // Empty or null text fields are left out of the form rather than sent as empty
            // strings.
            if (!TextUtils.isEmpty(profile.getFullName())) {
                bodyBuilder.addFormDataPart("full_name", profile.getFullName());
            }
            if (!TextUtils.isEmpty(profile.getPhonePrefix())) {
                bodyBuilder.addFormDataPart("phone_prefix", profile.getPhonePrefix());
            }
            if (!TextUtils.isEmpty(profile.getPhoneNumber())) {
                bodyBuilder.addFormDataPart("phone_number", profile.getPhoneNumber());
            }

            BelsatroCityData cityData = profile.getCityData();
            if (cityData != null) {
                d("City[%s] state[%s] country[%s]", cityData.getId(), cityData.getStateCode(), cityData.getCountryCode());
                String id = cityData.getId();
                // A city ID takes precedence: a city with an ID sends only location_uuid, while a
                // city with an empty ID sends its state and country codes and no location_uuid.
                if (!TextUtils.isEmpty(id)) {
                    bodyBuilder.addFormDataPart("location_uuid", id);
                } else {
                    bodyBuilder.addFormDataPart("state_location_code", cityData.getStateCode());
                    bodyBuilder.addFormDataPart("country_location_code", cityData.getCountryCode());
                }
            } else {
                //set all empty if don't have anything to set
                bodyBuilder.addFormDataPart("location_uuid", "");
                bodyBuilder.addFormDataPart("state_location_code", "");
                bodyBuilder.addFormDataPart("country_location_code", "");
            }
            d("gender[%s] ageGroup[%s]", profile.getGender(), profile.getAgeGroup());

            String email = profile.getEmail();
            if (!TextUtils.isEmpty(email)) {
                bodyBuilder.addFormDataPart("email", email);
            }
            if (profile.getBirthDay() != null) {
                // The stored birthday goes straight to the formatter, unlike RegisterRequest,
                // which converts a Calendar first.
                bodyBuilder.addFormDataPart("birthday", BelsatroUtil.time().formatServiceBirthday(profile.getBirthDay()));
            }
            if (!TextUtils.isEmpty(profile.getAgeGroup())) {
                // The profile's age group is sent under the saved_age_group key.
                bodyBuilder.addFormDataPart("saved_age_group", profile.getAgeGroup());
            }
            if (!TextUtils.isEmpty(profile.getGender())) {
                bodyBuilder.addFormDataPart("gender", profile.getGender());
            }
            // cover_id is always present; with no cover, the null image ID goes through optString.
            bodyBuilder.addFormDataPart("cover_id", BelsatroUtil.text().optString(profile.getCover() != null ? profile.getCover().getImage_id() : null));

            String country = profile.getCountry();
            if (!TextUtils.isEmpty(country)) {
                bodyBuilder.addFormDataPart("country", country);
            }

            // The array is built even when tags is null, so the tags part is always sent, as []
            // when there are no tags.
            JSONArray tagsJson = new JSONArray();
            if (tags != null) {
                for (String tag : tags) {
                    tagsJson.put(tag);
                }
            }

            if (imageText != null) {
                bodyBuilder.addFormDataPart("image_text", imageText);
            }

            bodyBuilder.addFormDataPart("tags", tagsJson.toString());

            // A constructor-supplied image ID beats the profile's image; with neither, optString
            // of null is sent.
            String imageID = alreadyUploadedImageID != null ? alreadyUploadedImageID : BelsatroUtil.text().optString(profile.getImage() != null ? profile.getImage().getImage_id() : null);
            bodyBuilder.addFormDataPart("profile_image", imageID);
            d("profile image: %s", imageID);
            requestBuilder.post(bodyBuilder.build());

            // The same profile object is written back inside the transaction after the body has
            // been built.
            realm.copyToRealmOrUpdate(profile);
        }).runTransactionSync();
    }

    @Override
    public void handleSuccessResult(int requestCode, JsonReader result) {
        // A null reply body skips the Realm write entirely, leaving local data as it was posted.
        if (result != null) {
            BelsatroRealmHelper.transaction(realm -> {
                BelsatroMyProfile updated = BelsatroMyProfile.readSingleProfile(realm, result);
                // Unlike RegisterRequest, the settings are updated only when a profile was
                // actually parsed.
                if (updated != null) {
                    //updated is model read from json received from server, update that data to db for other data etc.
                    realm.copyToRealmOrUpdate(updated);
                    //update user and move profile to userObject to instantly use everywhere
                    BelsatroSettings.user().updateMyProfile(updated);
                }
            }).runTransactionSync();
        }
    }

    @Override
    public void handleErrorResult(int requestCode, JSONObject result) {
        if (result != null) {
            d("errorResult: %s", result.toString());
        }
    }

    @Override
    public void onSuccess(int responseCode, Response response) {
        // Cleanup runs before the event on success but after it on error; either way it only
        // queues the deletion.
        deleteFileAfterRequest();
        es.dispatchEvent(2);
    }

    @Override
    public void onError(int responseCode, Response response) {
        Message msg = Message.obtain();
        // Error event 3 carries the HTTP code in arg1; success dispatches a bare event 2.
        msg.what = 3;
        msg.arg1 = responseCode;
        es.dispatchEvent(msg);
        deleteFileAfterRequest();
    }

    private void deleteFileAfterRequest() {
        if (deleteOnCompletion == null) return;
        // Deletion is posted to the work service, so this callback never touches the file system
        // itself; a failed delete is silently ignored.
        BelsatroWorkService.getInstance().postWork(() -> {
            if (deleteOnCompletion.delete()) {
                d("Deleted temp image file");
            }
        });
    }
}
