/*
 * ActionDispatcher is one callback object for many unrelated callbacks. The int tag fixed at
 * construction picks the branch, obj is the receiver, and param carries extra data captured when
 * the dispatcher was made. Each interface method casts obj and param to the types its tag implies,
 * so a dispatcher must be built with the tag that matches the callback it is handed to; a wrong
 * pairing fails with ClassCastException. The Realm transaction branches parse or take server
 * results and store them: participants, timeslots, images, cities, purchases, profile and
 * consents. The sign-in task branches forward results and failures to auth view models. onData,
 * onTransactionResult, onFileReady and onResult ignore the tag and always treat obj and param as
 * one fixed pair of types.
 */
package app.vote;

import appdata.FetchAppRequest;
import app.buffer.BufferSet;
import app.buffer.ValueRule;
import app.callback.ColorUtils;
import app.callback.ParticipantBindTask;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger2;
import app.contest.ordering.ImagePickerBase;
import app.contest.ordering.OrderingCallbacks;
import app.contest.vote.ContestVoteLayout;
import app.core.StateHolder;
import app.files.FileListener;
import app.font2.FontDownloadCallback;
import app.font2.FontManager;
import okhttp3.Request;
import okhttp3.RequestBody;
import app.net.OkWebRequest;
import app.image.FetchImageRequest;
import app.image.UploadImageRequest;
import com.google.gson.stream.JsonReader;
import app.auth.ui.ContentClickListener;
import app.location.CitySearchRequest;
import app.login.ui.AuthProvider;
import app.login.ui.StudioRegisterFragment;
import app.net.BelsatroApi;
import app.net.ErrorListener;
import app.net.ResultListener;
import app.profile.ProfileFragment;
import app.purchase.PurchaseRequest;
import app.ui.util.ResultCallback;
import app.dispatch2.ShareTask;
import app.sdk.task.AppDataInterceptTask;
import util.StringUtils;
import account.DeleteUserRequest;
import account.FetchMyImagesRequest;
import account.FetchUserRequest;
import account.RegisterPushTokenRequest;
import account.ProfileSyncRequest;
import app.vote2.PsfVoteRequest;

import contest.FetchParticipantRequest;
import contest.FetchParticipantsRequest;
import contest.UpdateParticipantRequest;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.StartScreenHelper;
import belsatro.sdk.core.UserSession;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppConfig;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.BelsatroNavigationData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentInterface;
import com.belsatro.sdk.db.realm.model.consent.BelsatroUserConsentData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.belsatro.sdk.db.realm.model.feed.TopicData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageList;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.service.web.request.convention.FetchConventionTimeslots;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.location.CitySearchView;
import com.belsatro.studio.splash.SplashActivity;
import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.KickoffActivity;
import com.firebase.ui.auth.data.model.Resource;
import com.firebase.ui.auth.data.model.User;
import com.firebase.ui.auth.viewmodel.AuthViewModelBase;
import com.firebase.ui.auth.viewmodel.SignInViewModelBase;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import data.loader.CacheFactory;
import data.loader.DataCallback;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import io.realm.Realm;
import io.realm.RealmSet;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements every callback interface it serves, so one small class can be handed to many APIs.
 * The three fields are final and set only in the constructor, so the routing of an instance cannot
 * change after it has been registered.
 */
public final class ActionDispatcher implements ErrorListener, BelsatroRealmHelper.BelsatroTransaction, Realm.Transaction, BelsatroRealmHelper.BelsatroRealmRead, BelsatroRealmHelper.TransactionResultListener, ResultListener, DataCallback, FileListener, OnSuccessListener, OnFailureListener {
    /**
     * Selects the branch in methods that switch on it. The switches test 0, 2 to 13, 18, 25, 26
     * and 27; any other value falls to the default branch of whichever method is called.
     */
    public final int tag;

    /**
     * Receiver of the callback. Its runtime type must match what the tag's branch casts it to, for
     * example a FetchParticipantsRequest for tag 2 in execute.
     */
    public final Object obj;

    /**
     * Extra data captured at creation, such as a parsed list, a JsonReader, a request object or a
     * search string. Its type also depends on the tag.
     */
    public final Object param;

    /**
     * Stores the arguments as given, with no checks. Nulls are accepted here, but most branches
     * dereference obj and param at once and would then throw.
     */
    public ActionDispatcher(int i, Object t, Object p) {
        this.tag = i;
        this.obj = t;
        this.param = p;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        // Fields are copied to locals once so that each case reads them directly.
        int tag = this.tag;
        Object p = this.param;
        Object t_obj = this.obj;
        switch (tag) {
            // Whether or not a saved Bundle is present, this branch only returns. getClass on the
            // activity acts as a null check that throws NullPointerException if the activity is
            // missing.
            case 25:
                KickoffActivity kickoffActivity = (KickoffActivity) t_obj;
                Bundle bundle = (Bundle) p;
                Void result = (Void) obj;
                if (bundle != null) {
                    kickoffActivity.getClass();
                    return;
                }
                // The KickoffActivity stand-in has no sign-in kickstarter (email link catcher,
                // Smart Lock credential lookup, provider pages): it ends the flow itself as a
                // sign-in the user backed out of, so nothing more is started here.
                return;
            // Passes on the IdpResponse captured at creation together with the AuthResult the task
            // produced.
            case 27:
                ((SignInViewModelBase) t_obj).handleSuccess((IdpResponse) p, (AuthResult) obj);
                return;
            default:
                // The default branch builds a fresh IdpResponse from the signed-in user. The user
                // from getUser is dereferenced at once, so the task result must carry one.
                SignInViewModelBase authFlowTask = (SignInViewModelBase) t_obj;
                AuthResult authTaskResult = (AuthResult) obj;
                // The stand-in keeps no saved email-link data, so there is nothing to clear before
                // the user result is dispatched.
                FirebaseUser authUser = authTaskResult.getUser();
                String email = authUser.getEmail();
                Uri photoUri = authUser.getPhotoUrl();
                String displayName = authUser.getDisplayName();
                // Uses the provider id "emailLink" with the user's email, display name and photo.
                // These values come straight from FirebaseUser and may themselves be null.
                User authUserState = new User("emailLink", email, null, displayName, photoUri);
                authFlowTask.handleSuccess(new IdpResponse.Builder(authUserState).build(), authTaskResult);
                return;
        }
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        // Runs inside a Realm write transaction. Each case reads its data from param, or parses it
        // from a JsonReader, and writes to the given realm.
        int tag = this.tag;
        Object p = this.param;
        switch (tag) {
            // An empty nextToken marks the first page. Only then are all stored participants of
            // the contest deleted, so a fresh first page replaces stale rows while later pages add
            // to them. For example, a page with token "" clears the contest and a page with token
            // "p2" keeps what is there.
            case 2:
                FetchParticipantsRequest fetchParticipantsRequest = (FetchParticipantsRequest) this.obj;
                List<BelsatroParticipantData> list2 = (List<BelsatroParticipantData>) p;
                if (StringUtils.isEmpty(fetchParticipantsRequest.nextToken)) {
                    realm.where(BelsatroParticipantData.class).equalTo("contestKey", fetchParticipantsRequest.contestKey).findAll().deleteAllFromRealm();
                }
                // The contest may be absent. A missing contest config is only logged and then
                // simply turns randomization off below.
                BelsatroContestData contest = BelsatroContestData.getContest(realm, fetchParticipantsRequest.contestKey);
                if (contest != null && contest.getContestConfig() == null) {
                    fetchParticipantsRequest.log("contest with key of %s has null contest config", contest.getKey());
                }
                // Indexes the contest's vote counts by key, so each participant finds its count
                // with one map lookup instead of one query each. Participants with no count get
                // null.
                HashMap hashMap = new HashMap();
                Iterator<VoteCountData> voteCountIterator = realm.where(VoteCountData.class).equalTo("contestKey", fetchParticipantsRequest.contestKey).findAll().iterator();
                while (voteCountIterator.hasNext()) {
                    VoteCountData voteCountData = voteCountIterator.next();
                    hashMap.put(voteCountData.getKey(), voteCountData);
                }
                // Randomization needs the contest, its config and the config's randomized flag all
                // to be present and true.
                boolean randomized = contest != null && contest.getContestConfig() != null && contest.getContestConfig().isRandomized();
                Random random = new Random();
                for (BelsatroParticipantData belsatroParticipantData : list2) {
                    // Only participants whose running number is zero or above get a random one;
                    // already negative numbers are kept as they are.
                    if (randomized && belsatroParticipantData.getRunningNumber() >= 0) {
                        // nextLong can be any long value. Zero becomes -1, a positive value such
                        // as 42 becomes -42, and a negative value is left unchanged.
                        long nextLong = random.nextLong();
                        // Random running numbers are always negative
                        if (nextLong == 0) {
                            nextLong = -1;
                        } else if (nextLong > 0) {
                            nextLong *= -1;
                        }
                        fetchParticipantsRequest.log("randomRunningNumber: %d", Long.valueOf(nextLong));
                        belsatroParticipantData.setRunningNumber((int) nextLong);
                    }
                    belsatroParticipantData.setVoteCountData((VoteCountData) hashMap.get(belsatroParticipantData.getKey()));
                }
                // The whole list is written after all changes, so the random numbers and vote
                // links are stored with the participants.
                realm.copyToRealmOrUpdate(list2);
                return;
            case 3:
                // For a single participant, the vote count is looked up by the request's
                // participantKey, not by a key read from the parsed object.
                FetchParticipantRequest fetchParticipantRequest = (FetchParticipantRequest) this.obj;
                BelsatroParticipantData belsatroParticipantData2 = (BelsatroParticipantData) p;
                int fetchIndex = FetchParticipantRequest.DEFAULT_INDEX;
                fetchParticipantRequest.getClass();
                belsatroParticipantData2.setVoteCountData((VoteCountData) realm.where(VoteCountData.class).equalTo("key", fetchParticipantRequest.participantKey).findFirst());
                realm.copyToRealmOrUpdate(belsatroParticipantData2);
                fetchParticipantRequest.log("Participant text is " + belsatroParticipantData2.getTitle());
                fetchParticipantRequest.log("Participant running_number is " + belsatroParticipantData2.getRunningNumber());
                return;
            case 4:
                // Parses the participant with the shared Gson parser. A null parse result leaves
                // the realm unchanged.
                UpdateParticipantRequest updateParticipantRequest = (UpdateParticipantRequest) this.obj;
                JsonReader jsonInput = (JsonReader) p;
                int updateIndex = UpdateParticipantRequest.DEFAULT_INDEX;
                updateParticipantRequest.getClass();
                BelsatroParticipantData belsatroParticipantData3 = (BelsatroParticipantData) BelsatroRealm.getGsonParser().fromJson(jsonInput, BelsatroParticipantData.class);
                if (belsatroParticipantData3 != null) {
                    belsatroParticipantData3.setVoteCountData((VoteCountData) realm.where(VoteCountData.class).equalTo("key", updateParticipantRequest.participantKey).findFirst());
                    realm.copyToRealmOrUpdate(belsatroParticipantData3);
                    return;
                }
                return;
            case 5:
                // Follows the same first-page rule as participants, using pageToken and
                // conventionKey. An empty or null first page still deletes every timeslot of that
                // convention and stores nothing.
                FetchConventionTimeslots fetchConventionTimeslots = (FetchConventionTimeslots) this.obj;
                List list3 = (List) p;
                if (StringUtils.isEmpty(fetchConventionTimeslots.pageToken)) {
                    realm.where(BelsatroTimeSlotData.class).equalTo("conventionKey", fetchConventionTimeslots.conventionId).findAll().deleteAllFromRealm();
                }
                if (list3 != null && !list3.isEmpty()) {
                    realm.copyToRealmOrUpdate(list3);
                    return;
                }
                return;
            case 6:
                // Parses one image and stores it. A null parse result leaves the realm unchanged.
                FetchImageRequest fetchImageRequest = (FetchImageRequest) this.obj;
                JsonReader jsonInput2 = (JsonReader) p;
                int fetchImageFlags = FetchImageRequest.DEFAULT_FLAGS;
                fetchImageRequest.getClass();
                BelsatroImageData belsatroImageData = (BelsatroImageData) BelsatroRealm.getGsonParser().fromJson(jsonInput2, BelsatroImageData.class);
                if (belsatroImageData != null) {
                    fetchImageRequest.log("Image Data read[%s]", belsatroImageData.getImageKey());
                    realm.copyToRealmOrUpdate(belsatroImageData);
                    return;
                }
                return;
            case 7:
                // After an upload, the parsed image key becomes the request's uploadId. The stored
                // image is then added to the current user's image list, which is created and keyed
                // by the user key if it does not exist.
                UploadImageRequest uploadImageRequest = (UploadImageRequest) this.obj;
                JsonReader jsonInput3 = (JsonReader) p;
                int uploadImageFlags = UploadImageRequest.DEFAULT_FLAGS;
                uploadImageRequest.getClass();
                BelsatroImageData belsatroImageData2 = (BelsatroImageData) BelsatroRealm.getGsonParser().fromJson(jsonInput3, BelsatroImageData.class);
                if (belsatroImageData2 == null) {
                    return;
                }
                uploadImageRequest.uploadId = belsatroImageData2.getImageKey();
                // The managed copy returned by copyToRealmOrUpdate is what goes into the list, so
                // the list points at the stored record.
                BelsatroImageData belsatroImageData3 = (BelsatroImageData) realm.copyToRealmOrUpdate(belsatroImageData2);
                BelsatroSdk belsatroSdk = BelsatroSdk.instance;
                belsatroSdk.userSession.getClass();
                String userKey = UserSession.getUserKey();
                BelsatroImageList belsatroImageList = BelsatroImageList.getImageList(realm, userKey);
                if (belsatroImageList == null) {
                    belsatroImageList = new BelsatroImageList();
                    belsatroImageList.setListID(userKey);
                }
                belsatroImageList.addImage(belsatroImageData3);
                realm.copyToRealmOrUpdate(belsatroImageList);
                return;
            case 8:
                CitySearchRequest citySearchRequest = (CitySearchRequest) this.obj;
                JsonReader jsonInput4 = (JsonReader) p;
                String searchString = citySearchRequest.searchString;
                // Cities are collected before the write. If an IOException interrupts reading, the
                // cities read so far are still saved; three good entries before a malformed one
                // means three saved.
                List list = new ArrayList();
                try {
                    // Only a "data" field at the top level is read as the city array; every other
                    // field is skipped.
                    jsonInput4.beginObject();
                    while (jsonInput4.hasNext()) {
                        String nextName = jsonInput4.nextName();
                        if ("data".equals(nextName)) {
                            jsonInput4.beginArray();
                            while (jsonInput4.hasNext()) {
                                // Entries for which readCity returns null are dropped without a
                                // log.
                                BelsatroCityLocationData readCity = BelsatroCityLocationData.readCity(jsonInput4, null, null);
                                if (readCity != null) {
                                    list.add(readCity);
                                }
                            }
                            jsonInput4.endArray();
                        } else {
                            citySearchRequest.log("skipping[%s]", nextName);
                            jsonInput4.skipValue();
                        }
                    }
                    jsonInput4.endObject();
                } catch (IOException e) {
                    citySearchRequest.logError(e, "Error reading list of cities for searchString[%s] JsonReader", searchString);
                }
                citySearchRequest.log("Saving n[%d] cities to Realm from search: %s", Integer.valueOf(list.size()), searchString);
                // Runs even for an empty list, which writes nothing.
                realm.copyToRealmOrUpdate(list);
                return;
            case 9:
                // Parses one purchase record and stores it. A null parse result leaves the realm
                // unchanged.
                PurchaseRequest purchaseRequest = (PurchaseRequest) this.obj;
                JsonReader jsonInput5 = (JsonReader) p;
                int purchaseFlag = PurchaseRequest.DEFAULT_FLAG;
                purchaseRequest.getClass();
                BelsatroPurchaseData belsatroPurchaseData = (BelsatroPurchaseData) BelsatroRealm.getGsonParser().fromJson(jsonInput5, BelsatroPurchaseData.class);
                if (belsatroPurchaseData != null) {
                    realm.copyToRealmOrUpdate(belsatroPurchaseData);
                    return;
                }
                return;
            case 10:
                // The image list is keyed by the request's userId. It is created if missing, and
                // its internal update time is set to now on every page.
                FetchMyImagesRequest fetchMyImagesRequest = (FetchMyImagesRequest) this.obj;
                RealmSet realmSet = (RealmSet) p;
                int pageSize = FetchMyImagesRequest.UNSET;
                fetchMyImagesRequest.getClass();
                BelsatroImageList belsatroImageList4 = (BelsatroImageList) realm.where(BelsatroImageList.class).equalTo("listID", fetchMyImagesRequest.userId).findFirst();
                if (belsatroImageList4 == null) {
                    belsatroImageList4 = new BelsatroImageList();
                    belsatroImageList4.setListID(fetchMyImagesRequest.userId);
                }
                belsatroImageList4.setInternalUpdateTime(new Date());
                RealmSet<BelsatroImageData> images = belsatroImageList4.getImages();
                // A list with no set yet gets a new unmanaged set, which is filled and then
                // attached.
                if (images == null) {
                    images = new RealmSet<>();
                }
                // The first page replaces the stored images
                if (fetchMyImagesRequest.nextPageUrl == null) {
                    images.clear();
                }
                // Stores the fetched images and adds their managed copies to the set, so later
                // pages add to what the first page left.
                images.addAll(realm.copyToRealmOrUpdate(realmSet));
                belsatroImageList4.setImages(images);
                realm.copyToRealmOrUpdate(belsatroImageList4);
                return;
            case 11:
                // Builds the JSON body for a PATCH of the user's profile from the stored profile.
                // If no profile is stored, a FetchUserRequest is enqueued instead and the request
                // builder is left untouched.
                ProfileSyncRequest updateProfileRequest = (ProfileSyncRequest) this.obj;
                Request.Builder requestBuilder = (Request.Builder) p;
                int profileFlag = ProfileSyncRequest.DEFAULT_MODE;
                updateProfileRequest.getClass();
                BelsatroMyProfile loadMyProfile = BelsatroSdk.instance.userSession.loadMyProfile(realm);
                if (loadMyProfile == null) {
                    BelsatroApi.getInstance().enqueue(new FetchUserRequest());
                    return;
                }
                JSONObject jSONObject = new JSONObject();
                updateProfileRequest.log("gender[%s] ageGroup[%s]", loadMyProfile.getGender(), loadMyProfile.getAgeGroup());
                try {
                    JSONObject jSONObject2 = new JSONObject();
                    // A boolean resource flag decides whether user fields are sent at all. When it
                    // is off, or when no city is set, city_location is sent with three empty
                    // strings.
                    if (BelsatroSdk.getBooleanRes(2131034134)) {
                        BelsatroSdk.instance.userSession.getClass();
                        // The user handle is sent only for non-anonymous sessions. The other
                        // fields are sent only when they are non-empty.
                        if (!UserSession.isAnonymous()) {
                            jSONObject.put("user_handle", loadMyProfile.getName());
                        }
                        if (!TextUtils.isEmpty(loadMyProfile.getFullName())) {
                            jSONObject.put("full_name", loadMyProfile.getFullName());
                        }
                        if (!TextUtils.isEmpty(loadMyProfile.getPhoneNumber())) {
                            jSONObject.put("phone_number", loadMyProfile.getPhoneNumber());
                        }
                        String email = loadMyProfile.getEmail();
                        if (!TextUtils.isEmpty(email)) {
                            jSONObject.put("email", email);
                        }
                        if (loadMyProfile.getYearOfBirth() != null) {
                            // The birthday is sent as an int parsed from the formatted birthday
                            // string, and only when formatting gives a non-null result.
                            String formatServiceBirthday = BelsatroUtil.time().formatServiceBirthday(loadMyProfile.getYearOfBirth());
                            if (formatServiceBirthday != null) {
                                jSONObject.put("year_of_birth", Integer.parseInt(formatServiceBirthday));
                            }
                        }
                        if (!TextUtils.isEmpty(loadMyProfile.getAgeGroup())) {
                            jSONObject.put("saved_age_group", loadMyProfile.getAgeGroup());
                        }
                        if (!TextUtils.isEmpty(loadMyProfile.getGender())) {
                            jSONObject.put("gender", loadMyProfile.getGender());
                        }
                        BelsatroCityLocationData city = loadMyProfile.getCity();
                        // With a city set, city_location holds only location_uuid, and only if the
                        // uuid is non-empty; otherwise it is sent as an empty object.
                        if (city != null) {
                            updateProfileRequest.log("City[%s] state[%s] country[%s]", city.getUuid(), city.getStateName(), city.getCountryName());
                            String uuid = city.getUuid();
                            if (!StringUtils.isEmpty(uuid)) {
                                jSONObject2.put("location_uuid", uuid);
                            }
                            jSONObject.put("city_location", jSONObject2);
                        } else {
                            jSONObject2.put("location_uuid", "");
                            jSONObject2.put("state_location_code", "");
                            jSONObject2.put("country_location_code", "");
                            jSONObject.put("city_location", jSONObject2);
                        }
                    } else {
                        updateProfileRequest.log("User data save disabled");
                        jSONObject2.put("location_uuid", "");
                        jSONObject2.put("state_location_code", "");
                        jSONObject2.put("country_location_code", "");
                        jSONObject.put("city_location", jSONObject2);
                    }
                } catch (JSONException unused) {
                    updateProfileRequest.log("Failed forming profile JSON");
                }
                new JSONArray();
                try {
                    // The request's token is used as the image key first. Only when it is null is
                    // the profile image's key read through optString.
                    String imageKey = updateProfileRequest.token;
                    if (imageKey == null) {
                        imageKey = BelsatroUtil.text().optString(loadMyProfile.getImage() != null ? loadMyProfile.getImage().getImageKey() : null);
                    }
                    // An empty key puts null, and org.json's put with a null value removes the
                    // "image" key from the body.
                    if (StringUtils.isEmpty(imageKey)) {
                        jSONObject.put("image", null);
                    } else {
                        jSONObject.put("image", imageKey);
                    }
                    updateProfileRequest.log("Json \n %s", jSONObject);
                    String profileJson = jSONObject.toString();
                    // The body is attached to the caller's builder as a JSON PATCH. Sending it is
                    // left to whoever owns the builder after this transaction.
                    RequestBody requestBody = RequestBody.create(profileJson, OkWebRequest.JSON_MEDIA_TYPE);
                    requestBuilder.getClass();
                    requestBuilder.method("PATCH", requestBody);
                    // Writes the profile back in the same transaction.
                    realm.copyToRealmOrUpdate(loadMyProfile);
                    return;
                } catch (JSONException e2) {
                    throw new RuntimeException(e2);
                }
            default:
                // Saves each consent choice through the consent manager inside this transaction.
                // Entries with a null consent or a null choice are skipped.
                StudioRegisterFragment studioRegisterFragment = (StudioRegisterFragment) this.obj;
                Map<BelsatroConsentInterface, Boolean> map = (Map) p;
                int noError = StudioRegisterFragment.NO_ERROR;
                studioRegisterFragment.getClass();
                for (BelsatroConsentInterface belsatroConsentInterface : map.keySet()) {
                    Boolean bool = map.get(belsatroConsentInterface);
                    if (belsatroConsentInterface != null && bool != null) {
                        BelsatroSdk.instance.consentManager.saveConsent(belsatroConsentInterface, bool.booleanValue(), false, realm);
                        studioRegisterFragment.logVerbose("saveConsent() Consent[%s] isConsent[%s]", belsatroConsentInterface.getTitle(), bool);
                    }
                }
                return;
        }
    }

    @Override
    public final void onData(Object obj) {
        // Finds the highest total vote count among the given participant and the loaded list,
        // ignoring tag. For example, own count 5 and list counts 3, 9 and a missing count give 9.
        // A null list gives the participant's own count, or 0 if it has none.
        BelsatroParticipantData belsatroParticipantData = (BelsatroParticipantData) this.obj;
        ResultCallback resultCallback = (ResultCallback) this.param;
        List list = (List) obj;
        long totalVoteCount = belsatroParticipantData.getVoteCountData() != null ? belsatroParticipantData.getVoteCountData().getTotalVoteCount() : 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                BelsatroParticipantData belsatroParticipantData2 = (BelsatroParticipantData) list.get(i);
                if (belsatroParticipantData2 != null && belsatroParticipantData2.getVoteCountData() != null) {
                    long totalVoteCount2 = belsatroParticipantData2.getVoteCountData().getTotalVoteCount();
                    if (totalVoteCount2 > totalVoteCount) {
                        totalVoteCount = totalVoteCount2;
                    }
                }
            }
        }
        // The maximum is delivered even when no other participant had a count.
        resultCallback.onResult(totalVoteCount);
    }

    @Override
    public final void onError(int code) {
        int tag = this.tag;
        Object p = this.param;
        switch (tag) {
            // A failed vote starts an asynchronous transaction that resets the participant's
            // rating. The ShareTask runs after that transaction, with the same vote request.
            case 0:
                VoteService voteService = (VoteService) this.obj;
                VoteRequest voteRequest = (VoteRequest) p;
                voteService.getClass();
                String participantKey = voteRequest.participantKey;
                BelsatroRealmHelper.transaction(new ResetRatingTransaction(voteService, participantKey)).onAfterTransaction(new ShareTask(voteService, participantKey, voteRequest, 9)).runTransactionAsync();
                return;
            // Reports the code together with the push token request's results.
            case 18:
                AuthProvider authProvider = (AuthProvider) this.obj;
                RegisterPushTokenRequest registerPushTokenRequest = (RegisterPushTokenRequest) p;
                authProvider.getClass();
                authProvider.reportError(code, registerPushTokenRequest.results);
                return;
            default:
                // A failed user deletion starts reauthentication only when the credential was too
                // old. Any other failure ends here with no further action.
                ProfileFragment profileFragment = (ProfileFragment) this.obj;
                DeleteUserRequest deleteUserRequest = (DeleteUserRequest) p;
                int defaultValue = ProfileFragment.DEFAULT_VALUE;
                profileFragment.getClass();
                if (deleteUserRequest.credentialTooOld) {
                    profileFragment.startReauthentication();
                    return;
                }
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        int tag = this.tag;
        Object p = this.param;
        Object t_obj = this.obj;
        switch (tag) {
            // Compares the Firebase error code string to tell a closed web sign-in apart from real
            // errors.
            case 26:
                AuthViewModelBase linkPresenter = (AuthViewModelBase) t_obj;
                linkPresenter.getClass();
                // A sign-in page the user closed is reported as a cancelled sign-in (code 0);
                // every other failure is reported as it is.
                if (exc instanceof FirebaseAuthException && "ERROR_WEB_CONTEXT_CANCELED".equals(((FirebaseAuthException) exc).getErrorCode())) {
                    linkPresenter.setResult(Resource.forFailure(new FirebaseUiException(0)));
                    return;
                }
                linkPresenter.setResult(Resource.forFailure(exc));
                return;
            default:
                // Smart Lock credentials (GMS auth.api.credentials) are not served, so there is no
                // stored credential to delete; the failure is reported to the sign-in view model.
                AuthViewModelBase authPresenter = (AuthViewModelBase) t_obj;
                authPresenter.setResult(Resource.forFailure(exc));
                return;
        }
    }

    @Override // com.belsatro.sdk.db.realm.BelsatroRealmHelper.TransactionResultListener
    public final void onTransactionResult(Object obj) {
        // Shows city search results, ignoring tag. The adapter is cleared and its searching state
        // turned off before results are added. A single result is selected directly, no result
        // selects nothing, and several results go through the best-match search.
        CitySearchView citySearchView = (CitySearchView) this.obj;
        String searchText = (String) this.param;
        List list = (List) obj;
        citySearchView.cityAdapter.clear();
        citySearchView.cityAdapter.setSearching(false);
        if (list != null) {
            citySearchView.cityAdapter.addAll(list);
        }
        // Setting the adapter again before notifyDataSetChanged makes the view show the refreshed
        // list.
        citySearchView.autoCompleteText.setAdapter(citySearchView.cityAdapter);
        citySearchView.cityAdapter.notifyDataSetChanged();
        if (list != null && list.size() == 1) {
            citySearchView.setSelectedCity((BelsatroCityLocationData) list.get(0));
        } else if (list == null || list.size() <= 0) {
        } else {
            BelsatroCityLocationData belsatroCityLocationData = null;
            BelsatroCityLocationData belsatroCityLocationData2 = null;
            // The best score starts at 0.0 and the comparison is strict, so only positive
            // similarity counts and the first of equally scored cities is kept.
            double d = 0.0;
            for (BelsatroCityLocationData belsatroCityLocationData3 : (List<BelsatroCityLocationData>) list) {
                double stringDistance = BelsatroUtil.text().stringDistance(searchText, belsatroCityLocationData3.getCityName());
                if (stringDistance > d) {
                    belsatroCityLocationData2 = belsatroCityLocationData3;
                    d = stringDistance;
                }
            }
            // Only a close enough match is selected
            if (belsatroCityLocationData2 == null || d <= 0.85d) {
                if (belsatroCityLocationData2 != null) {
                    Logger2.error("CitySearchView", "not good enough distance[%.2f]: %s", Double.valueOf(d), belsatroCityLocationData2.getCityName());
                }
            } else {
                Logger2.log("CitySearchView", "bestMatch[%.2f]: %s", 0, false, Double.valueOf(d), belsatroCityLocationData2.getCityName());
                belsatroCityLocationData = belsatroCityLocationData2;
            }
            // Receives null when no city passed the threshold. The second argument is false on
            // this path.
            citySearchView.applySelectedCity(belsatroCityLocationData, false);
        }
    }

    @Override
    public final void onFileReady(File file) {
        // Ignores tag. The Kotlin null checks throw on a null slave or file. The callback and file
        // are stored before onReady runs, so the runnable sees both.
        ValueRule bufferSlave = (ValueRule) this.obj;
        BufferSet bufferCallback = (BufferSet) this.param;
        Intrinsics.checkNotNullParameter(bufferSlave, "$slave");
        Intrinsics.checkNotNullParameter(file, "file");
        bufferSlave.callback = bufferCallback;
        bufferSlave.file = file;
        Runnable runnable = bufferSlave.onReady;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public final void onResult(boolean z) {
        // The boolean result is ignored. A FontDownloadCallback for the font name is created and
        // passed, with the manager and the name, to a background task.
        FontManager fontManager = (FontManager) this.obj;
        String fontName = (String) this.param;
        fontManager.getClass();
        FontDownloadCallback fontLoader = new FontDownloadCallback(fontManager, fontName, 1);
        StateHolder.executeInBackground(new ParticipantBindTask(fontManager, fontName, fontLoader, 28));
    }

    @Override // com.belsatro.sdk.db.realm.BelsatroRealmHelper.BelsatroRealmRead
    public final void readRealm(Realm realm) {
        // Runs a read-only pass over the realm for the two tagged uses below.
        int tag = this.tag;
        Object p = this.param;
        Object t_obj = this.obj;
        switch (tag) {
            // Inserts the image at index headerViews.size(), the first position after the header
            // views. An image key not found in the realm is ignored.
            case 13:
                OrderingCallbacks orderingCallbacks = (OrderingCallbacks) t_obj;
                String imageKey = (String) p;
                orderingCallbacks.getClass();
                BelsatroImageData image = BelsatroImageData.getImage(realm, imageKey);
                if (image != null) {
                    ImagePickerBase imagePickerBase = orderingCallbacks.presenter;
                    imagePickerBase.insertImage(imagePickerBase.headerViews.size(), image);
                    return;
                }
                return;
            default:
                // Decides whether consent must be asked. The consent screen opens when no user
                // consent is stored for the key, or when the stored version is lower; for example,
                // stored version 2 with required version 3 opens it.
                SplashActivity splashActivity = (SplashActivity) t_obj;
                BelsatroConsentData belsatroConsentData = (BelsatroConsentData) p;
                int defaultFlag = SplashActivity.DEFAULT_FLAG;
                splashActivity.getClass();
                String key = belsatroConsentData.getKey();
                int version = belsatroConsentData.getVersion();
                BelsatroUserConsentData belsatroUserConsentData = (BelsatroUserConsentData) ColorUtils.findFirst(realm, BelsatroUserConsentData.class, "consentKey", key);
                if (belsatroUserConsentData == null || belsatroUserConsentData.getVersion() < version) {
                    Intent buildIntent = ContentClickListener.newInstance("belsatro://consent/" + key).buildIntent(splashActivity, false);
                    // Without a request launcher, neither the consent screen nor the app data task
                    // runs from this path.
                    if (splashActivity.requestLauncher != null) {
                        splashActivity.log("handleStartConsent");
                        splashActivity.requestLauncher.launch(buildIntent);
                        return;
                    }
                    return;
                }
                splashActivity.log("consent has already been given: %s", belsatroUserConsentData.toString());
                // When consent is current, loading continues straight to the app data task.
                splashActivity.appDataTask.run();
                return;
        }
    }

    @Override // com.belsatro.sdk.db.realm.BelsatroRealmHelper.BelsatroTransaction
    public final Object runTransaction(Realm realm) {
        // Runs a transaction whose return value goes back to the caller. Each tag returns its own
        // result type.
        int tag = this.tag;
        Object p = this.param;
        Object t_obj = this.obj;
        switch (tag) {
            case 1:
                // Parses app data and stores it. The result is returned as an unmanaged copy, made
                // by copyFromRealm, so it can be used outside this realm; a null parse is returned
                // as null.
                FetchAppRequest appDataRequest = (FetchAppRequest) t_obj;
                JsonReader jsonInput = (JsonReader) p;
                int appDataFlag = FetchAppRequest.DEFAULT_FLAG;
                appDataRequest.getClass();
                BelsatroAppData readAppData = BelsatroAppData.readAppData(jsonInput);
                if (readAppData != null) {
                    BelsatroAppConfig config = readAppData.getConfig();
                    if (config != null) {
                        TopicData appWideTopic = config.getAppWideTopic();
                        if (appWideTopic != null) {
                            // Keep the locally stored follow state
                            TopicData topic = TopicData.getTopic(realm, appWideTopic.getTopicKey());
                            if (topic != null) {
                                appWideTopic.setFollowing(topic.isFollowing());
                                config.setAppWideTopic(appWideTopic);
                                readAppData.setConfig(config);
                            }
                        }
                    }
                    // Storing happens after the follow state is merged in, so the merged topic is
                    // what gets saved.
                    BelsatroAppData belsatroAppData = (BelsatroAppData) realm.copyToRealmOrUpdate(readAppData);
                    BelsatroNavigationData defaultNavItem = belsatroAppData.getDefaultNavItem();
                    if (defaultNavItem != null) {
                        String screenKey = defaultNavItem.getScreenKey();
                        // The default navigation screen becomes the start screen only for the
                        // default app key, compared ignoring case. It is kept both in the
                        // StartScreenHelper and in the "belsatro_start_screen" preference.
                        if (CacheFactory.getDefaultKey().equalsIgnoreCase(appDataRequest.appKey)) {
                            BelsatroSdk belsatroSdk = BelsatroSdk.instance;
                            StartScreenHelper startScreenHelper = belsatroSdk.startScreenHelper;
                            startScreenHelper.getClass();
                            Logger2.info("CStartSettings", "setStartScreenKey: %s", screenKey);
                            startScreenHelper.startScreenKey = screenKey;
                            belsatroSdk.preferences.putString("belsatro_start_screen", screenKey);
                        }
                    }
                    readAppData = realm.copyFromRealm(belsatroAppData);
                }
                return readAppData;
            case 12:
                // Reads the vote response object. Only the "error" field is kept, read as a JSON
                // object into responseJson; every other field is skipped. Any exception is logged,
                // and the branch returns null in every case.
                PsfVoteRequest psfVoteRequest = (PsfVoteRequest) t_obj;
                JsonReader jsonInput2 = (JsonReader) p;
                int psfVoteId = PsfVoteRequest.DEFAULT_ID;
                psfVoteRequest.getClass();
                try {
                    jsonInput2.beginObject();
                    while (jsonInput2.hasNext()) {
                        String nextName = jsonInput2.nextName();
                        psfVoteRequest.log("reader.nextName[%s]", nextName);
                        // 65535 marks a name as not matched. Only a name equal to "error" sets c
                        // to 0 and is read.
                        char c = 65535;
                        int hashCode = nextName.hashCode();
                        if (hashCode != -264537771) {
                            if (hashCode == 96784904 && nextName.equals("error")) {
                                c = 0;
                            }
                        } else {
                            nextName.equals("my_star_count");
                        }
                        if (c != 0) {
                            psfVoteRequest.log("Skipping[%s]: ", nextName);
                            jsonInput2.skipValue();
                        } else {
                            psfVoteRequest.responseJson = BelsatroUtil.api().readJsonObject(jsonInput2);
                        }
                    }
                } catch (Exception e) {
                    psfVoteRequest.logError(e, "Problem storing event details");
                }
                return null;
            default:
                // Returns whether a free vote is allowed for this participant in the layout's
                // contest, checked against the data in the realm.
                ContestVoteLayout contestVoteLayout = (ContestVoteLayout) t_obj;
                BelsatroParticipantData belsatroParticipantData = (BelsatroParticipantData) p;
                return VoteService.canVoteFree(realm, contestVoteLayout.contest, belsatroParticipantData);
        }
    }

    public final void initSdk() {
        // Facebook's automatic analytics start (its fetched app settings, feature flag, executor,
        // crash shield and start task) belongs to the Facebook SDK internals, which are not
        // served; there is no analytics to start here, and nothing calls this.
    }
}
