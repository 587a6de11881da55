package scheduling;

import app.auth.ui.ContentClickListener;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import data.loader.CacheEntry;
import data.loader.CacheFactory;

import io.realm.RealmList;

import java.util.Date;

/**
 * A skin test entry: the participant skin key, its shown label and whether the rating variant is
 * shown. Running it loads the test participant and opens a local article (keyed by the skin) with
 * one participant field in that skin.
 */
public final class RatingSkin implements Runnable {
    public final String skinKey;
    public final String label;
    public final boolean isRating;

    public RatingSkin(String skinKey, String label, boolean isRating) {
        this.skinKey = skinKey;
        this.label = label;
        this.isRating = isRating;
    }

    @Override
    public void run() {
        // The test-server flag picks between the two key sets; the rating variant has its own participant.
        boolean testServer = BelsatroSdk.getContext().getResources().getBoolean(R.bool.belsatro_test_server);
        // Four fixed keys, one for each pairing of rating or not with test server or not. Changing
        // a key points this entry at a different participant.
        String participantKey = isRating
                ? (testServer ? "ag5zfmxvdmVudGVkdGVzdHI-CxIFQnJhbmQYgICAttfJlAkMCxIHQ29udGVzdBiAgICO65uFCAwLEgtQYXJ0aWNpcGFudBiAgID2oqnXCAw"
                        : "ag1zfmxvdmVudGVkYXBwcj4LEgVCcmFuZBiAgMCm2arwCQwLEgdDb250ZXN0GICAwK7xvP8IDAsSC1BhcnRpY2lwYW50GICAwO6e-N8IDA")
                : (testServer ? "ag5zfmxvdmVudGVkdGVzdHI-CxIFQnJhbmQYgICAttfJlAkMCxIHQ29udGVzdBiAgIDOyLLECgwLEgtQYXJ0aWNpcGFudBiAgICOm66dCww"
                        : "ag1zfmxvdmVudGVkYXBwcj4LEgVCcmFuZBiAgMCm2arwCQwLEgdDb250ZXN0GICAwPPot4kJDAsSC1BhcnRpY2lwYW50GICAwLO1iIAIDA");
        // Loads asynchronously; the callback gets the participant, or null when it is not found.
        CacheEntry entry = CacheFactory.participantHelper(participantKey);
        entry.dataCallback = data -> {
            // No article is built when the participant is not found.
            if (data == null) return;
            // The participant view shows the participant within its contest, so that is loaded too.
            CacheEntry contestEntry = CacheFactory.contestHelper(((BelsatroParticipantData) data).getContestKey());
            // The contest load starts only after the participant arrives, because the contest key
            // comes from the participant.
            contestEntry.dataCallback = contest -> {
                // When the contest is missing, no article is opened.
                if (contest != null) openArticle((BelsatroParticipantData) data);
            };
            contestEntry.loadData();
        };
        entry.loadData();
    }

    private void openArticle(BelsatroParticipantData participant) {
        // The article is written in an async Realm transaction, and the article link opens only
        // after the write finishes. Opening it earlier would find no article.
        BelsatroRealmHelper.transaction(realm -> {
            BelsatroArticleData article = new BelsatroArticleData();
            // The skin is the article key, so repeated clicks on one skin replace its article.
            article.setKey(skinKey);
            article.setTitle(label);
            ArticleFieldData field = new ArticleFieldData();
            field.setType("participant");
            // The skin key keeps the field id distinct for each skin.
            field.setId("participant_field" + skinKey);
            // The participant and contest are read from this transaction's realm, not the loaded
            // copies.
            field.setParticipant(BelsatroParticipantData.getContestParticipant(realm, participant.getKey()));
            field.setContest(BelsatroContestData.getContest(realm, participant.getContestKey()));
            BelsatroStyle style = new BelsatroStyle();
            // The modifier carries the skin being previewed.
            style.setModifier(skinKey);
            field.setStyle(style);
            RealmList<ArticleFieldData> content = new RealmList<>();
            content.add(field);
            article.setContent(content);
            // The update time is set again on every write.
            article.setInternalUpdateTime(new Date());
            realm.copyToRealmOrUpdate(article);
            return null;
        }).onResult(result -> ContentClickListener.newInstance("belsatro://article/" + skinKey).open()).runTransactionAsync();
    }
}
