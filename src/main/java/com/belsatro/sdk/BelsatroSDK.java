package com.belsatro.sdk;

import android.content.Context;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.db.realm.model.article.BelsatroAdData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.article.BelsatroWebContent;
import com.belsatro.sdk.db.realm.model.brand.BelsatroBrandData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestParticipant;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedData;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedPageData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.service.BelsatroLoginListener;
import com.belsatro.sdk.service.BelsatroProviderRegisterListener;
import logging.Logger2;
import com.belsatro.sdk.service.settings.BelsatroSettings;
import com.belsatro.sdk.service.web.request.ProviderError;
import com.belsatro.sdk.service.web.request.ad.FetchAdData;
import com.belsatro.sdk.service.web.request.app.FetchAppData;
import com.belsatro.sdk.service.web.request.app.FetchSingleScreen;
import com.belsatro.sdk.service.web.request.article.FetchSingleArticle;
import com.belsatro.sdk.service.web.request.contest.FetchContestParticipants;
import com.belsatro.sdk.service.web.request.contest.FetchSingleContest;
import com.belsatro.sdk.service.web.request.contest.FetchSingleParticipant;
import com.belsatro.sdk.service.web.request.feed.FetchSingleFeed;
import com.belsatro.sdk.service.web.request.feed.FetchSingleFeedPage;
import com.belsatro.sdk.service.web.request.image.FetchImageData;
import com.belsatro.sdk.service.web.request.user.FetchMyProfile;
import com.belsatro.sdk.service.web.request.user.ProviderRegistrationRequest;
import com.belsatro.sdk.service.web.request.web.FetchWebData;

import io.realm.Realm;

import java.util.AbstractList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class BelsatroSDK {

    private static final String TAG = "BelsatroSDK";
    private static final String NO_APP_KEY = "app-unknown-";

    /**
     * Created once when the class loads and shared by all callers; shop() always returns this same
     * instance.
     */
    private static final BelsatroSdkShop shopSDK = new BelsatroSdkShop();

    /**
     * Kept only in memory, so it resets to false whenever the process restarts and has to be set
     * again on each app start.
     */
    private static boolean isBelsatroFollowEnabled = false;

    private BelsatroSDK() {
        // prevent instantiation
    }

    public static void init(Context context) {
        // Settings must be initialised before the shop check, because the shop and every other
        // static accessor here read their configuration through BelsatroSettings.
        BelsatroSettings.init(context);
        // check the shop subscriptions on app start
        shop().appStartSubscriptionCheck();
    }


    public static void setTestServer(boolean useTestServer) {
        BelsatroSettings.config().setTestServer(useTestServer);
    }

    public static String getProviderID() {
        return BelsatroSettings.config().getProviderID();
    }

    /**
     * Check if user login is validated
     * @return login state
     */
    public static boolean isLoggedIn() {
        return BelsatroSettings.user().isLoggedIn();
    }

//#########################
//###### LOGIN
//#########################

    /**
     * Login to the Belsatro server by using the provider token
     * @param token token
     * @param l listener
     */
    public static void loginProvider(String token, BelsatroLoginListener l) {
        // Every login variant passes the provider ID from the current config, so the config must
        // be set up by init before any login call.
        BelsatroSettings.user().loginProvider(getProviderID(), token, null, l);
    }

    /**
     * Login to the Belsatro server by using the provider token and extra data
     * @param token token
     * @param l listener
     */
    public static void loginProvider(String token, ProviderRegistrationRequest.ProviderPayloadBuilder extraData, BelsatroLoginListener l) {
        // The extra data travels with the token in the same call; the single-token overload passes
        // null for it.
        BelsatroSettings.user().loginProvider(getProviderID(), token, extraData, l);
    }



    /**
     * Login to the Belsatro server by using the provider as user anonymously
     */
    public static void loginProviderAnonymous() {
        // Default listener only logs the outcome, so a caller who needs to react to failure must
        // use the overload that takes a listener.
        loginProviderAnonymous(new BelsatroProviderRegisterListener() {
            @Override
            public void onRegisterSuccess(int responseCode) {
                Logger2.d(TAG, "Anonymous login success.");
            }

            @Override
            public void onRegisterFail(int errorCode, ProviderError error) {
                // The error may be null, so its code is read only when present and "null" is
                // logged otherwise.
                Logger2.d(TAG, "Anonymous login failed with error code %s.\n%s", errorCode, error != null ? error.getCode() : "null");
            }
        });
    }

    /**
     * Login to the Belsatro server by using the provider as user anonymously
     */
    public static void loginProviderAnonymous(BelsatroProviderRegisterListener l) {
        BelsatroSettings.user().loginProviderAnonymous(getProviderID(), l);
    }

    /**
     * Clean (destroy) current user session
     */
    public static void logout() {
        BelsatroSettings.user().logout();
    }


//#########################
//##### APP
//#########################

    public static String getAppKey() {
        return BelsatroSettings.start().getAppKey();
    }

    /**
     * Get the app data for the given app key.
     *
     * @param appKey app app code key
     * @return A {@link BelsatroSdkHelper} for the requested app
     */
    public static BelsatroSdkHelper<BelsatroAppData> getBelsatroAppData(final String appKey) {
        BelsatroSdkHelper<BelsatroAppData> helper = new BelsatroSdkHelper<>();

        // The tag labels this helper; each data type uses its own tag string.
        helper.setTag("app-helper");
        // The key identifies which cached row and which server record this helper stands for; it
        // is the same value given to the lookup and the request.
        helper.key = appKey;
        helper.dataTransaction =
                BelsatroRealmHelper.transaction(
                        (realm -> {
                            BelsatroAppData model = BelsatroAppData.getAppData(realm, appKey);
                            // copyFromRealm detaches the model from the Realm instance, so the
                            // returned object can be read after the transaction's Realm is closed
                            // and on other threads; returning the managed model would tie it to
                            // that Realm's lifetime.
                            return model == null ? null : (BelsatroAppData) realm.copyFromRealm(model);
                        })
                );
        helper.request = new FetchAppData(appKey);

        // Update data once every 7 days
        helper.setUpdateInterval(TimeUnit.DAYS.toMillis(7));

        return helper;
    }

    public static BelsatroAppData getBelsatroAppData() {
        // Builds a helper for the configured app key and reads its current data straight away;
        // this returns whatever is cached locally and may be null before the first fetch
        // completes.
        return getBelsatroAppData(getAppKey()).getData();
    }

//#########################
//##### IMAGE
//#########################

    /**
     * Download the image and return a download helper object with data once ready.
     *
     * @param imageCode image code (key)
     * @return A {@link BelsatroSdkHelper} with the image data
     */
    public static BelsatroSdkHelper<BelsatroImageData> getImage(final String imageCode) {

        BelsatroSdkHelper<BelsatroImageData> helper = new BelsatroSdkHelper<>();

        helper.setTag("image-helper");

        helper.key = imageCode;

        helper.dataTransaction =
                BelsatroRealmHelper.transaction(
                        (realm -> {
                            BelsatroImageData model = BelsatroImageData.getImage(realm, imageCode);
                            return model == null ? null : (BelsatroImageData) realm.copyFromRealm(model);
                        })
                );
        helper.request = new FetchImageData(imageCode);

        // Update data once every 5 days
        helper.setUpdateInterval(TimeUnit.DAYS.toMillis(5));

        return helper;
    }

//#########################
//##### SCREEN
//#########################

    public static BelsatroSdkHelper<BelsatroScreenData> getScreenData(final String key) {

        BelsatroSdkHelper<BelsatroScreenData> helper = new BelsatroSdkHelper<>();

        helper.setTag("screen-helper");

        helper.key = key;

        helper.dataTransaction =
                BelsatroRealmHelper.transaction(
                        (realm -> {
                            BelsatroScreenData model = BelsatroScreenData.getScreen(realm, key);
                            return model == null ? null : (BelsatroScreenData) realm.copyFromRealm(model);
                        })
                );
        helper.request = new FetchSingleScreen(key);

        // Update data once every 24 days
        helper.setUpdateInterval(TimeUnit.DAYS.toMillis(24));

        return helper;
    }

//#########################
//###### FEED
//#########################

    /**
     * Get a Feed object with current data if there is any and request the Feed data from the server in background and
     * return data without any extra filters.
     *
     * @param feedId id key of the Feed
     * @return A {@link BelsatroSdkHelper} with Feed data
     */
    public static BelsatroSdkHelper<BelsatroFeedData> getFeed(final String feedId) {
        BelsatroSdkHelper<BelsatroFeedData> helper = new BelsatroSdkHelper<>();

        helper.setTag("feed-helper");

        helper.key = feedId;

        helper.dataTransaction =
                BelsatroRealmHelper.transaction(
                        (realm -> {
                            BelsatroFeedData model = BelsatroFeedData.getFeedData(realm, feedId);
                            return model == null ? null : (BelsatroFeedData) realm.copyFromRealm(model);
                        })
                );
        helper.request = new FetchSingleFeed(feedId);

        // Update data once every day
        helper.setUpdateInterval(TimeUnit.DAYS.toMillis(1));

        return helper;
    }

    /**
     * Get a Feed Page object with current data if there is any and request the Feed Page data from the server in background
     * using the provided time.
     *
     * @param pageCode id key of the Feed Page
     * @param time current device time
     * @return A {@link BelsatroSdkHelper} with Feed Page data
     */
    public static BelsatroSdkHelper<BelsatroFeedPageData> getFeedPage(final String pageCode, final Date time) {
        BelsatroSdkHelper<BelsatroFeedPageData> helper = new BelsatroSdkHelper<>();

        helper.setTag("feed-page-helper");

        helper.key = pageCode;

        helper.dataTransaction =
                BelsatroRealmHelper.transaction(
                        (realm -> {
                            BelsatroFeedPageData model = BelsatroFeedPageData.getFeedPageData(realm, pageCode);
                            return model == null ? null : (BelsatroFeedPageData) realm.copyFromRealm(model);
                        })
                );
        // The device time is passed into the request, so the page fetched depends on when this
        // helper is created, not when the request runs.
        helper.request = new FetchSingleFeedPage(pageCode, time);

        // Update data once every 2 days
        helper.setUpdateInterval(TimeUnit.DAYS.toMillis(2));

        return helper;
    }

//#########################
//##### ARTICLE
//#########################

    /**
     * Download the Article and return a helper object with the data once it is downloaded.
     *
     * @param articleCode article code (key)
     * @return A {@link BelsatroSdkHelper} with the article data
     */
    public static BelsatroSdkHelper<BelsatroArticleData> getArticle(final String articleCode) {
        BelsatroSdkHelper<BelsatroArticleData> helper = new BelsatroSdkHelper<>();

        helper.setTag("article-helper");

        helper.key = articleCode;

        helper.dataTransaction =
                BelsatroRealmHelper.transaction(
                    (realm -> {
                        BelsatroArticleData model = BelsatroArticleData.getArticle(realm, articleCode);
                        return model == null ? null : (BelsatroArticleData) realm.copyFromRealm(model);
                    })
                );
        helper.request = new FetchSingleArticle(articleCode);

        // Update data once every day
        helper.setUpdateInterval(TimeUnit.DAYS.toMillis(1));

        return helper;
    }

//#########################
//##### AD
//#########################

    /**
     * Download ad and return a helper object with the data once it is downloaded.
     *
     * @param adCode ad code (key)
     * @return A {@link BelsatroSdkHelper} with the ad data
     */
    public static BelsatroSdkHelper<BelsatroAdData> getAdData(final String adCode) {
        BelsatroSdkHelper<BelsatroAdData> helper = new BelsatroSdkHelper<>();

        helper.setTag("ad-helper");

        helper.key = adCode;

        helper.dataTransaction =
                BelsatroRealmHelper.transaction(
                    (realm -> {
                        BelsatroAdData model = BelsatroAdData.getAd(realm, adCode);
                        return model == null ? null : (BelsatroAdData)realm.copyFromRealm(model);
                    })
                );
        helper.request = new FetchAdData(adCode);

        // Update data once every day
        helper.setUpdateInterval(TimeUnit.DAYS.toMillis(1));

        return helper;
    }

//#########################
//##### Contest
//#########################

    /**
     * Get a Contest object with current data if there is any and request the contest data from the server in background.
     * To access the participants use {@link #getContestParticipants(String, String)} or
     * {@link #getContestParticipants(String, String, FetchContestParticipants.ParticipantOrder)}.
     *
     * @param contestId contest id
     * @return A {@link BelsatroSdkHelper} with Contest data
     */
    public static BelsatroSdkHelper<BelsatroContestData> getContest(final String contestId) {
        BelsatroSdkHelper<BelsatroContestData> helper = new BelsatroSdkHelper<>();

        helper.setTag("contest-helper");

        helper.key = contestId;

        helper.dataTransaction =
                BelsatroRealmHelper.transaction(
                        (realm -> {
                            BelsatroContestData model = BelsatroContestData.getContest(realm, contestId);
                            return model == null ? null : (BelsatroContestData) realm.copyFromRealm(model);
                        })
                );
        // No update interval is set here, unlike most other helpers, so refresh timing is left to
        // whatever default the helper applies.
        helper.request = new FetchSingleContest(contestId, "data_type_static");
        // Contest data is fetched in two parts: the static request carries data that rarely
        // changes and the active request carries the frequently changing part, so the two can be
        // refreshed on different schedules by the helper.
        helper.activeDataRequest = new FetchSingleContest(contestId, "data_type_active");

        return helper;
    }

    /**
     * Get the data for a Contest Participant for the given Participant ID. <br/>
     * Returns the participant with in sync data.
     *
     * @param participantId the participant id
     * @return A {@link BelsatroSdkHelper} with Contest Participant data
     */
    public static BelsatroSdkHelper<BelsatroContestParticipant> getSingleParticipant(final String participantId) {

        BelsatroSdkHelper<BelsatroContestParticipant> helper = new BelsatroSdkHelper<>();

        helper.setTag("participant-helper");

        helper.key = participantId;

        helper.dataTransaction =
                BelsatroRealmHelper.transaction(
                        (realm -> {
                            BelsatroContestParticipant model = BelsatroContestParticipant.getContestParticipant(realm, participantId);
                            return model == null ? null : (BelsatroContestParticipant) realm.copyFromRealm(model);
                        })
                );
        helper.request = new FetchSingleParticipant(participantId, "data_type_static");
        // Same static/active split as the contest helper: the participant's fixed data and its
        // changing data come from separate requests.
        helper.activeDataRequest = new FetchSingleParticipant(participantId, "data_type_active");

        return helper;
    }

    /**
     * Get a shared list of Contest Participants with current data if there is any and request the participants
     * data from the server in background. Use this call with only the contest ID to Participants without any filtering.
     *
     * @param contestId contest id
     * @param countryCode country code value
     * @return A {@link BelsatroSdkHelper} with Contest Participants data
     */
    public static BelsatroSdkHelper<List<BelsatroContestParticipant>> getContestParticipants(final String contestId, final String countryCode) {
        return getContestParticipants(contestId, countryCode, FetchContestParticipants.ParticipantOrder.MOST_VOTED);
    }

    /**
     * Get a shared list of Contest Participants with current data if there is any and request the participants
     * data from the server in background. Use this call to access Participants with filters provided like with contest ID.
     *
     * @param contestId contest id
     * @param countryCode country code value
     * @param orderType participant result order
     * @return A {@link BelsatroSdkHelper} with Contest Participants data
     */
    public static BelsatroSdkHelper<List<BelsatroContestParticipant>> getContestParticipants(final String contestId, final String countryCode, FetchContestParticipants.ParticipantOrder orderType) {
        BelsatroSdkHelper<List<BelsatroContestParticipant>> helper = new BelsatroSdkHelper<>();

        helper.setTag("participants-helper");

        helper.key = contestId;
        helper.dataTransaction =
                BelsatroRealmHelper.transaction(
                        (realm -> {
                            // The cached list is read with the same order as the server request,
                            // so the local data and the fetched data come back in one consistent
                            // order.
                            AbstractList<BelsatroContestParticipant> models = BelsatroContestParticipant.getContestParticipants(realm, contestId, orderType);
                            // An empty query result is returned as null rather than an empty list,
                            // so callers see "no cached participants" the same way the
                            // single-object helpers report a missing row.
                            return models.isEmpty() ? null : realm.copyFromRealm(models);
                        })
                );
        // The helper key is only the contest ID, while the country code and order also shape the
        // request; two helpers for the same contest with different filters share that key.
        helper.request = new FetchContestParticipants(contestId, countryCode, orderType, "data_type_static", null);
        // The static and active participant requests share contest, country and order, so both
        // halves describe the same filtered list; the trailing null is passed to both alike.
        helper.activeDataRequest = new FetchContestParticipants(contestId, countryCode, orderType, "data_type_active", null);

        return helper;
    }

//#########################
//##### USER
//#########################

    /**
     * Download my profile and return a helper object with the data once it is downloaded.
     * @return A {@link BelsatroSdkHelper} with the user data
     */
    public static BelsatroSdkHelper<BelsatroMyProfile> getMyProfile() {
        BelsatroSdkHelper<BelsatroMyProfile> helper = new BelsatroSdkHelper<>();

        helper.setTag("myProfile-helper");

        // The key is the user ID at the moment this helper is built; a later login or logout does
        // not change the key of an existing helper.
        helper.key = BelsatroSettings.user().getMyUserID();
        helper.dataTransaction =
                BelsatroRealmHelper.transaction(
                        realm -> BelsatroSettings.user().getMyProfile(realm)
                );
        helper.request = new FetchMyProfile();

        // Update profile data once every week
        helper.setUpdateInterval(TimeUnit.DAYS.toMillis(7));

        return helper;
    }


//#########################
//##### BRAND
//#########################

    /**
     * Download brand by id and return a helper object with the data once it is downloaded.
     * @param brandId brand to be requested
     * @return A {@link BelsatroSdkHelper} containing the with the brand data
     */
    public static BelsatroSdkHelper<BelsatroBrandData> getBrandById(String brandId) {
        BelsatroSdkHelper<BelsatroBrandData> helper = new BelsatroSdkHelper<BelsatroBrandData>();

        helper.setTag("brand-helper");

        helper.key = brandId;
        helper.dataTransaction =
                BelsatroRealmHelper.transaction(
                    realm-> {
                            BelsatroBrandData brandData = BelsatroBrandData.getSingleBrand(realm, brandId);
                            return brandData == null ? null : (BelsatroBrandData) realm.copyFromRealm(brandData);
                    }
                );
        helper.request = new FetchSingleContest(brandId);
        return helper;
    }

//#########################
//##### WEB CONTENT
//#########################

    public static BelsatroSdkHelper<BelsatroWebContent> getWebData(final String key) {

        BelsatroSdkHelper<BelsatroWebContent> helper = new BelsatroSdkHelper<>();

        helper.setTag("web-helper");

        helper.key = key;

        helper.dataTransaction =
                BelsatroRealmHelper.transaction(
                        (realm -> {
                            // Web content has no model-specific lookup, so it is found directly by
                            // primary key.
                            BelsatroWebContent model = BelsatroRealmHelper.getWithPrimaryKey(realm, BelsatroWebContent.class, key);
                            return model == null ? null : (BelsatroWebContent) realm.copyFromRealm(model);
                        })
                );
        helper.request = new FetchWebData(key);

        // Update data once every day
        helper.setUpdateInterval(TimeUnit.DAYS.toMillis(1));

        return helper;
    }

//#########################
//##### Custom config
//#########################

    public static String getFirebaseKey() {
        return BelsatroSettings.config().getFirebaseKey();
    }

    /**
     * Set/use a custom {@link BelsatroStyle.BelsatroTypefaceFactory} for the SDK.
     *
     * @param factory factory to be used for TypefaceNames
     */
    public static void setTypefaceFactory(BelsatroStyle.BelsatroTypefaceFactory factory) {
        BelsatroSettings.factory().setTypefaceFactory(factory);
    }

    /**
     * Set whether the SDK handles the account registration flow itself (Belsatro follow)
     * instead of the Provider.
     *
     * @param isFollow boolean flag if you want SDK to handle account registrations natively and without providerToken.
     */
    public static void setIsBelsatroFollow(boolean isFollow) {
        // Only stores the flag; nothing in this class reads it apart from the getter below.
        isBelsatroFollowEnabled = isFollow;
    }

    public static boolean isIsBelsatroFollowEnabled() {
        return isBelsatroFollowEnabled;
    }

    public static void loginProviderEmail(String email, String password, BelsatroProviderRegisterListener registerListener) {
        BelsatroSettings.user().loginProviderEmail(
                BelsatroSDK.getProviderID(),
                email,
                password,
                registerListener);
    }

//#########################
//##### Shop STUFF
//#########################

    /**
     * Get {@link BelsatroSdkShop} object for SDK shop operations
     * @return BelsatroSdkShop
     */
    public static BelsatroSdkShop shop() {
        return shopSDK;
    }
}
