/*
 * Realm transaction that parses one JSON payload into the model type chosen by an action code and
 * upserts it with copyToRealmOrUpdate. The codes are 0 ad, 1 screen, 2 contest, 3 convention, 4
 * feed, 5 feed page, 6 shop, and any other value survey. When parsing gives null, nothing is
 * written. The payload is a streaming reader consumed inside execute, so each instance can parse
 * its payload only once.
 */
package realm.transactions;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.ad.AdData;
import com.belsatro.sdk.db.realm.model.app.BelsatroScreenData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionData;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedData;
import com.belsatro.sdk.db.realm.model.feed.BelsatroFeedPageData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopData;
import com.belsatro.sdk.db.realm.model.survey.BelsatroSurveyData;




import io.realm.Realm;

import java.util.Date;

import com.google.gson.stream.JsonReader;



public final class EventTransaction implements Realm.Transaction
{
    /**
     * Selects the model type; unknown codes, negatives included, fall through to survey.
     */
    public final int action;
    /**
     * Read as a stream during execute; a second execute would find it already consumed.
     */
    public final JsonReader payload;

    public EventTransaction(int action, JsonReader json) {
        this.action = action;
        this.payload = json;
    }

    @Override // io.realm.Realm.Transaction
    public final void execute(Realm realm) {
        int i2 = this.action;
        JsonReader json = this.payload;
        switch (i2) {
            case 0:
                AdData adData = (AdData) BelsatroRealm.getGsonParser().fromJson(json, AdData.class);
                if (adData != null) {
                    realm.copyToRealmOrUpdate(adData);
                    return;
                }
                return;
            case 1:
                // Screen, feed and feed page data are parsed by their own static readers, which
                // get the realm, instead of the shared Gson parser.
                BelsatroScreenData readScreenData = BelsatroScreenData.readScreenData(realm, json);
                if (readScreenData != null) {
                    realm.copyToRealmOrUpdate(readScreenData);
                    return;
                }
                return;
            case 2:
                BelsatroContestData belsatroContestData = (BelsatroContestData) BelsatroRealm.getGsonParser().fromJson(json, BelsatroContestData.class);
                if (belsatroContestData != null) {
                    // Looks up the stored vote count with the same key and attaches it before the
                    // contest is written; if none is stored, the contest is written as parsed.
                    VoteCountData voteCountData = realm.where(VoteCountData.class).equalTo("key", belsatroContestData.getKey()).findFirst();
                    if (voteCountData != null) {
                        belsatroContestData.setVoteCountData(realm.copyToRealmOrUpdate(voteCountData));
                    }
                    realm.copyToRealmOrUpdate(belsatroContestData);
                    return;
                }
                return;
            case 3:
                BelsatroConventionData belsatroConventionData = (BelsatroConventionData) BelsatroRealm.getGsonParser().fromJson(json, BelsatroConventionData.class);
                if (belsatroConventionData != null) {
                    // Stamps the local time of this write on the convention record.
                    belsatroConventionData.setInternalUpdateTime(new Date());
                    realm.copyToRealmOrUpdate(belsatroConventionData);
                    return;
                }
                return;
            case 4:
                BelsatroFeedData parseSingleFeed = BelsatroFeedData.parseSingleFeed(realm, json);
                if (parseSingleFeed != null) {
                    realm.copyToRealmOrUpdate(parseSingleFeed);
                    return;
                }
                return;
            case 5:
                BelsatroFeedPageData parseSinglePage = BelsatroFeedPageData.parseSinglePage(realm, json);
                if (parseSinglePage != null) {
                    realm.copyToRealmOrUpdate(parseSinglePage);
                    return;
                }
                return;
            case 6:
                BelsatroShopData belsatroShopData = (BelsatroShopData) BelsatroRealm.getGsonParser().fromJson(json, BelsatroShopData.class);
                if (belsatroShopData != null) {
                    realm.copyToRealmOrUpdate(belsatroShopData);
                    return;
                }
                return;
            // Covers 7 and every other code not listed above.
            default:
                BelsatroSurveyData belsatroSurveyData = (BelsatroSurveyData) BelsatroRealm.getGsonParser().fromJson(json, BelsatroSurveyData.class);
                if (belsatroSurveyData != null) {
                    realm.copyToRealmOrUpdate(belsatroSurveyData);
                    return;
                }
                return;
        }
    }
}
