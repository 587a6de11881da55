/*
 * Builds preconfigured CacheEntry loaders, one static method per kind of content, plus an
 * anonymous login helper. Each builder sets a log tag, the key, and a realm helper whose
 * transaction reads the local data for that key. Most builders also attach a web request, but only
 * when the key is non-empty; CacheEntry.loadData starts that request when the local read yields
 * nothing. The builders differ in the database read they use and in maxAgeMillis, which otherwise
 * keeps the CacheEntry default. Callers still set the callbacks and call loadData on the returned
 * entry.
 */
package data.loader;

import android.text.TextUtils;

import appdata.FetchAppRequest;

import article.FetchArticleRequest;

import auth.LoginCallback;

import app.sdk.callbacks.SdkCallbackRouter;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.service.web.request.ErrorData;

import contest.FetchContestRequest;
import contest.FetchParticipantRequest;
import contest.FetchParticipantsRequest;
import contest.ParticipantOrder;

import feed.FetchFeedRequest;

import app.image.FetchImageRequest;

import app.net.BelsatroApi;

import sdk.AnonymousLogin;
import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;

import util.StringUtils;

import account.FetchUserRequest;

import app.callback.CallbackDispatcher;

import java.util.concurrent.TimeUnit;

public abstract class CacheFactory {

	public static final CacheLock lock = new CacheLock();

	/**
	 * Reads the default app key from a string resource; defaultAppHelper passes it to appHelper.
	 */
	public static String getDefaultKey() {
		return BelsatroSdk.getStringRes(2131951716);
	}

	/**
	 * Article entries read with KeyedTransaction type 3, which returns a detached copy of the
	 * article or null; cached data may be one day old.
	 */
	public static CacheEntry articleHelper(String articleKey) {
		final CacheEntry loader = new CacheEntry();

		loader.tag = "article-helper";
		loader.key = articleKey;
		loader.realmHelper = BelsatroRealmHelper.read(new KeyedTransaction(articleKey, 3));
		if (!StringUtils.isEmpty(articleKey)) {
			loader.request = new FetchArticleRequest(articleKey, null);
		}
		loader.maxAgeMillis = TimeUnit.DAYS.toMillis(1);

		return loader;
	}

	public static CacheEntry defaultAppHelper() {
		return appHelper(getDefaultKey());
	}

	/**
	 * Uses the transaction form of the realm helper rather than read, with KeyedTransaction type
	 * 2; app data may stay cached for seven days.
	 */
	public static CacheEntry appHelper(String appKey) {
		final CacheEntry loader = new CacheEntry();

		loader.tag = "app-helper";
		loader.key = appKey;
		loader.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new KeyedTransaction(appKey, 2));
		if (!StringUtils.isEmpty(appKey)) {
			loader.request = new FetchAppRequest(appKey, null);
		}
		loader.maxAgeMillis = TimeUnit.DAYS.toMillis(7);

		return loader;
	}

	/**
	 * No maxAgeMillis is set, so contest entries keep the 15-minute default; type 4 returns the
	 * contest as the query yields it, without copyFromRealm.
	 */
	public static CacheEntry contestHelper(String contestKey) {
		final CacheEntry loader = new CacheEntry();

		loader.tag = "contest-helper";
		loader.key = contestKey;
		loader.realmHelper = BelsatroRealmHelper.read(new KeyedTransaction(contestKey, 4));
		if (!StringUtils.isEmpty(contestKey)) {
			loader.request = new FetchContestRequest(contestKey, null);
		}

		return loader;
	}

	/**
	 * The local read comes from CallbackDispatcher with the contest key and order. The request
	 * asks for the first page with a null page key, and RequestCallback follows any further pages
	 * before refreshing from the database.
	 */
	public static CacheEntry participantsHelper(String contestKey, ParticipantOrder order) {
		final CacheEntry loader = new CacheEntry();

		loader.tag = "participants-helper";
		loader.key = contestKey;
		loader.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new CallbackDispatcher(12, contestKey, order));
		if (!StringUtils.isEmpty(contestKey)) {
			loader.request = new FetchParticipantsRequest(contestKey, null, order);
		}

		return loader;
	}

	public static CacheEntry feedHelper(String topicKey) {
		final CacheEntry loader = new CacheEntry();

		loader.tag = "feed-helper";
		loader.key = topicKey;
		loader.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new KeyedTransaction(topicKey, 6));
		if (!StringUtils.isEmpty(topicKey)) {
			loader.request = new FetchFeedRequest(topicKey, null);
		}
		loader.maxAgeMillis = TimeUnit.DAYS.toMillis(1);

		return loader;
	}

	/**
	 * Unlike most builders, this attaches the request even for an empty key, and it allows 180
	 * days of cache age.
	 */
	public static CacheEntry imageHelper(String imageKey) {
		final CacheEntry loader = new CacheEntry();

		loader.tag = "image-helper";
		loader.key = imageKey;
		loader.realmHelper = BelsatroRealmHelper.read(new KeyedTransaction(imageKey, 1));
		loader.request = new FetchImageRequest(imageKey);
		loader.maxAgeMillis = TimeUnit.DAYS.toMillis(180);

		return loader;
	}

	/**
	 * Keyed on the current session's user key; neither the local read nor the request takes a key
	 * argument.
	 */
	public static CacheEntry myProfileHelper() {
		final CacheEntry loader = new CacheEntry();

		loader.tag = "myProfile-helper";
		loader.key = UserSession.getUserKey();
		loader.realmHelper = BelsatroRealmHelper.transaction((BelsatroRealmHelper.BelsatroTransaction) new SdkCallbackRouter(16));
		loader.request = new FetchUserRequest();
		loader.maxAgeMillis = TimeUnit.DAYS.toMillis(7);

		return loader;
	}

	/**
	 * Keeps the 15-minute default age; type 5 returns the participant without copying it.
	 */
	public static CacheEntry participantHelper(String participantKey) {
		final CacheEntry loader = new CacheEntry();

		loader.tag = "participant-helper";
		loader.key = participantKey;
		loader.realmHelper = BelsatroRealmHelper.read(new KeyedTransaction(participantKey, 5));
		if (!StringUtils.isEmpty(participantKey)) {
			loader.request = new FetchParticipantRequest(participantKey);
		}

		return loader;
	}

	/**
	 * Answers through failCallback in one of three ways. A missing provider id in preferences
	 * gives onError with code -1. An existing anonymous session gives onSuccess at once. Otherwise
	 * an AnonymousLogin carrying the provider id and callback is queued on the shared API client.
	 */
	public static void loginAnonymous(LoginCallback failCallback) {
		BelsatroSdk sdk = BelsatroSdk.instance;
		UserSession userSession = sdk.userSession;
		String altProviderId = BelsatroSdk.instance.preferences.getString("BELSATRO_PROVIDER_KEY", "");
		if (TextUtils.isEmpty(altProviderId)) {
			userSession.logWarning("loginProviderAnonymous: altProviderID is empty");
			ErrorData error = new ErrorData();
			error.message = "internal error";
			failCallback.onError(-1, error);
		} else if (userSession.isLoggedIn() && UserSession.isAnonymous()) {
			failCallback.onSuccess();
		} else {
			// Only reached when the session is not an anonymous login, so any logged-in session
			// here is ended before the anonymous login is queued.
			if (userSession.isLoggedIn()) {
				userSession.logout();
			}
			BelsatroApi.getInstance().enqueue(new AnonymousLogin(altProviderId, failCallback));
		}
	}
}
