/*
 * Carries a participant key, a title string and a mode for two kinds of Realm work. As a
 * Realm.Transaction, execute loads the stored participant and writes the new title when it
 * differs. As a helper transaction, runTransaction either builds and stores an article that wraps
 * the participant in one field (mode 0 and any unknown mode) or returns the next free vote time
 * from VoteService (mode 1). In mode 1 the title string is passed through as VoteService's second
 * argument.
 */
package app.contest.participant;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import activity.skins.SkinTestScreen;
import app.shop.AbstractShopHost;
import util.StringUtils;
import app.vote.VoteService;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.Date;

public final class ParticipantTransaction implements Realm.Transaction, BelsatroRealmHelper.BelsatroTransaction {

    public final int mode;
    public final String participantKey;
    public final String title;

    public ParticipantTransaction(String participantKey, String title, int mode) {
        this.mode = mode;
        this.participantKey = participantKey;
        this.title = title;
    }

    @Override
    public void execute(Realm realm) {

        int i = ParticipantFragment.defaultMode;
        BelsatroParticipantData participant = BelsatroParticipantData.getContestParticipant(realm, participantKey);

        if(participant != null) {
            String participantTitle = participant.getTitle();

            // No title is written when StringUtils.isEmpty holds for both old and new. An equal
            // non-null title is left alone, and any other difference, including a null new title,
            // is written.
            if(!(StringUtils.isEmpty(title) && StringUtils.isEmpty(participantTitle))) {
                if(title != null && title.equals(participantTitle)) {
                    // Already updated.
                } else {
                    participant.setTitle(title);
                }
            }
            // Runs whenever the record exists, even if the title was unchanged.
            realm.copyToRealmOrUpdate(participant);
        }
    }

    @Override
    public Object runTransaction(Realm realm) {
        switch (mode) {
            // The default label falls through to case 0, so every mode other than 1 builds the
            // article.
            default:
            case 0:
                int i = SkinTestScreen.DEFAULT_INDEX;
                BelsatroParticipantData p = BelsatroParticipantData.getContestParticipant(realm, participantKey);
                if(p == null)return null;
                BelsatroArticleData article = new BelsatroArticleData();
                // The title serves as article key, style modifier and field id suffix; for
                // example, title "A" gives the field id "participant_fieldA".
                article.setKey(title);
                RealmList<ArticleFieldData> content = new RealmList<>();
                article.setContent(content);
                ArticleFieldData afield = new ArticleFieldData();
                afield.setType("participant");
                afield.setParticipant(p);
                BelsatroStyle style = new BelsatroStyle();
                style.setModifier(title);
                // Style and field are copied into Realm before being linked, so the stored article
                // references managed objects.
                afield.setStyle(realm.copyToRealm(style));
                afield.setId("participant_field"+title);
                content.add(realm.copyToRealm(afield));
                article.setInternalUpdateTime(new Date());
                realm.copyToRealmOrUpdate(article);
                article = realm.copyFromRealm(article);
                return article;
            case 1:
                i = AbstractShopHost.DEFAULT_LEVEL;
                // Mode 1 reuses the title field as the second lookup argument.
                return VoteService.getNextFreeVoteTime(realm, participantKey, title);
        }
    }
}
