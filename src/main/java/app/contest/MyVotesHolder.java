package app.contest;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroMyVotes;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import data.loader.KeyedTransaction;

/**
 * Pairs a participant key with its votes at creation time and its latest votes as read from the
 * database.
 */
public final class MyVotesHolder {

    public final String key;
    // votes as they were when this holder was created
    public final BelsatroMyVotes votes;
    // votes as last read from the database
    public BelsatroMyVotes cachedVotes;

    public MyVotesHolder(String key, BelsatroMyVotes votes) {
        this.key = key;
        this.votes = votes;
    }

    /**
     * Reads the participant by key. After this call, cachedVotes is never null: an empty
     * BelsatroMyVotes is stored when the participant or its votes are missing.
     */
    public void loadMyVotes() {
        final KeyedTransaction l = new KeyedTransaction(key, 21);
        final BelsatroParticipantData data = (BelsatroParticipantData) BelsatroRealmHelper.read(l).getData();
        BelsatroMyVotes myVotes = null;
        if(data != null) {
            myVotes = data.getVoteCountData().getMyVotes();
        }
        cachedVotes = myVotes;
        if (cachedVotes == null) {
            cachedVotes = new BelsatroMyVotes();
        }
    }

}
