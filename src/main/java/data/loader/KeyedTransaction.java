package data.loader;

import logging.Logger2;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroConsentData;
import com.belsatro.sdk.db.realm.model.consent.BelsatroUserConsentData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionData;
import com.belsatro.sdk.db.realm.model.convention.TestConventionDataCreator;
import com.belsatro.sdk.db.realm.model.convo.ConvoData;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedData;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedPageData;
import com.belsatro.sdk.db.realm.model.feed.TopicData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.location.BelsatroCityLocationData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroPurchaseData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.purchase.PurchaseSubscriptionData;

import topic.TopicManager;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Date;

import util.RealmQueries;

/**
 * Runs a database query or write chosen by a numeric type against one string key. In
 * runTransaction, most types return a copyFromRealm detached copy of the matched object or null.
 * Some return a Boolean from a count or a flag, and types 4, 5, 20 and 21 return the object as the
 * query found it. execute writes or deletes test convention data, and onTransactionResult treats
 * its argument as a topic and decides whether to query the following state. The one type value
 * drives all three methods, so it must suit whichever interface the instance is handed to.
 */
public final class KeyedTransaction implements BelsatroRealmHelper.BelsatroTransaction, Realm.Transaction,
		BelsatroRealmHelper.TransactionResultListener {

	/**
	 * Picks the branch in all three callbacks; in runTransaction a type with no case falls through
	 * to the image read, and in execute any type but 22 deletes.
	 */
	public final int type;
	public final String key;

	public KeyedTransaction(String key, int type) {
		this.type = type;
		this.key = key;
	}

	/**
	 * The returned value becomes the loaded data; a null result means nothing local, which is what
	 * lets CacheEntry.loadData start its web request.
	 */
	@Override
	public Object runTransaction(Realm realm) {
		switch (type) {
			case 0: {
				BelsatroScreenData screenData = BelsatroScreenData.getScreen(realm, key);
				// Copying detaches the object from this Realm instance, so the caller can still
				// use it after the transaction ends.
				return screenData != null ? realm.copyFromRealm(screenData) : null;
			}
			case 1: {
				BelsatroImageData imageData = BelsatroImageData.getImage(realm, key);
				return imageData != null ? realm.copyFromRealm(imageData) : imageData;
			}
			case 2: {
				BelsatroAppData appData = BelsatroAppData.getAppData(realm, key);
				return appData != null ? realm.copyFromRealm(appData) : null;
			}
			case 3: {
				BelsatroArticleData articleData = BelsatroArticleData.getArticle(realm, key);
				return articleData != null ? realm.copyFromRealm(articleData) : null;
			}
			case 4: {
				// Returned without copyFromRealm, unlike most branches, so the result stays tied
				// to the Realm it came from.
				return BelsatroContestData.getContest(realm, key);
			}
			case 5: {
				return BelsatroParticipantData.getContestParticipant(realm, key);
			}
			case 6: {
				BelsatroFeedData feedData = BelsatroFeedData.getFeedData(realm, key);
				return feedData != null ? realm.copyFromRealm(feedData) : null;
			}
			case 7: {
				ConvoData convoData = (ConvoData) RealmQueries.findFirst(realm, ConvoData.class, "key", key);
				return convoData != null ? realm.copyFromRealm(convoData) : null;
			}
			case 8: {
				BelsatroFeedPageData pageData = BelsatroFeedPageData.getFeedPageData(realm, key);
				return pageData != null ? realm.copyFromRealm(pageData) : null;
			}
			case 9: {
				BelsatroConventionData conventionData = (BelsatroConventionData) RealmQueries.findFirst(realm, BelsatroConventionData.class, "key", key);
				return conventionData != null ? realm.copyFromRealm(conventionData) : null;
			}
			case 10: {
				BelsatroShopData shopData = BelsatroShopData.getShop(realm, key);
				return shopData != null ? realm.copyFromRealm(shopData) : null;
			}
			// Looks the purchase up by its purchase token rather than by key.
			case 11: {
				BelsatroPurchaseData purchaseData = (BelsatroPurchaseData) RealmQueries.findFirst(realm, BelsatroPurchaseData.class, "purchaseToken", key);
				if (purchaseData != null) {
					PurchaseSubscriptionData data = purchaseData.getSubscriptionData();
					if (data != null) {
						Date updatedTime = purchaseData.getInternalUpdateTime();
						Date expirationTime = data.getExpiration();
						// A subscription whose expiration lies before the last internal update,
						// yet still reports access, is treated as not found. For example, updated
						// on day 10, expired on day 5, with hasAccess true, gives null.
						if (updatedTime != null && expirationTime != null && expirationTime.before(updatedTime) && data.hasAccess()) {
							return null;
						}
					}
					return realm.copyFromRealm(purchaseData);
				}
				return null;
			}
			// Types 12 and 13 run the same consent lookup and return the consent flag boxed as a
			// Boolean, or null when no record exists.
			case 12: {
				BelsatroUserConsentData data = (BelsatroUserConsentData) RealmQueries.findFirst(realm, BelsatroUserConsentData.class, "consentKey", key);
				return data != null ? Boolean.valueOf(data.isConsent()) : null;
			}
			case 13: {
				BelsatroUserConsentData data = (BelsatroUserConsentData) RealmQueries.findFirst(realm, BelsatroUserConsentData.class, "consentKey", key);
				return data != null ? Boolean.valueOf(data.isConsent()) : null;
			}
			case 14: {
				BelsatroConsentData consentData = (BelsatroConsentData) RealmQueries.findFirst(realm, BelsatroConsentData.class, "key", key);
				return consentData != null ? realm.copyFromRealm(consentData) : consentData;
			}
			case 15: {
				// True only when more than one participant comes back for the key, so a single
				// participant gives false.
				return BelsatroParticipantData.getContestParticipants(realm, key, null).size() > 1;
			}
			case 16: {
				BelsatroImageData imageData = BelsatroImageData.getImage(realm, key);
				return imageData != null ? realm.copyFromRealm(imageData) : imageData;
			}
			// Types 17 to 19 compare a count with zero, so they give false rather than null when
			// nothing matches. Types 18 and 19 also require status "pending", matched on key and
			// on participantKey respectively.
			case 17: {
				return realm.where(BelsatroPurchaseData.class)
						.equalTo("key", key)
						.count() > 0;
			}
			case 18: {
				return realm.where(BelsatroPurchaseData.class)
						.equalTo("key", key)
						.equalTo("status", "pending")
						.count() > 0;
			}
			case 19: {
				return realm.where(BelsatroPurchaseData.class)
						.equalTo("participantKey", key)
						.equalTo("status", "pending")
						.count() > 0;
			}
			case 20: {
				return BelsatroParticipantData.getContestParticipant(realm, key);
			}
			case 21: {
				return BelsatroParticipantData.getContestParticipant(realm, key);
			}
			// Types 24 and 25 return the topic's following flag, which can be null even when the
			// topic exists.
			case 24: {
				TopicData topic = TopicData.getTopic(realm, key);
				return topic != null ? topic.isFollowing() : null;
			}
			case 25: {
				TopicData topic = TopicData.getTopic(realm, key);
				return topic != null ? topic.isFollowing() : null;
			}
			case 26: {
				TopicData topic = TopicData.getTopic(realm, key);
				return topic != null ? realm.copyFromRealm(topic) : null;
			}
			// Matches every city whose name contains the key, ignoring case, and returns a
			// detached list that is empty when nothing matches.
			case 28: {
				RealmResults<BelsatroCityLocationData> data = realm.where(BelsatroCityLocationData.class)
						.contains("cityName", key, Case.INSENSITIVE)
						.findAll();

				return realm.copyFromRealm(data);
			}
		}

		// default action
		BelsatroImageData imageData = BelsatroImageData.getImage(realm, key);
		return imageData != null ? realm.copyFromRealm(imageData) : imageData;
	}

	@Override
	public void execute(Realm realm) {
		switch (type) {
			case 22: {
				TestConventionDataCreator.createTestDataBody(key, realm);
				break;
			}
			default:
				TestConventionDataCreator.deleteTestDataBody(key, realm);
				break;
		}
	}

	@Override
	public void onTransactionResult(Object data) {
		TopicData topic = (TopicData) data;
		if (topic == null || topic.isFollowing() == null) { // not found
			TopicManager.queryFollowing(null, key);
		} else {
			Logger2.log("C-ConfigSettings", "Local topic found, no need to follow app topic[%s]", 0, false, key);
		}
	}
}
