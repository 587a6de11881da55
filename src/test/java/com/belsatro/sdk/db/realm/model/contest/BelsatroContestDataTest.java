package com.belsatro.sdk.db.realm.model.contest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.google.gson.Gson;

import contest.ParticipantOrder;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BelsatroContestDataTest {

    /**
     * The window is open whenever the test runs. Free votes are unlimited per contest (-1) and 5
     * per participant; counts stay hidden until the user votes.
     */
    private static final String CONTEST_JSON = "{\"key\":\"c1\",\"title\":\"Best photo\",\"contest_type\":\"contest\","
            + "\"contest_config\":{\"start\":\"2000-01-01T00:00:00Z\",\"end\":\"2999-01-01T00:00:00Z\","
            + "\"vote_visibility\":\"hidden_until_vote\",\"free\":{\"max_contest\":-1,\"max_participant\":5}}}";
    private static final String PARTICIPANTS_JSON = "[{\"key\":\"p1\",\"title\":\"Anna\",\"running_number\":1},"
            + "{\"key\":\"p2\",\"title\":\"Ben\",\"running_number\":2}]";

    private Realm realm;

    /**
     * One realm name per test keeps stored data apart. Every test must call this, since tearDown
     * closes the field.
     */
    private Realm open(String name) {
        Realm.init(ApplicationProvider.getApplicationContext());
        realm = Realm.getInstance(new RealmConfiguration.Builder().name(name).build());
        return realm;
    }

    @After
    public void tearDown() {
        realm.close();
    }

    @Test
    public void contestAndParticipantsReadFromJsonAreFoundByKey() {
        Gson gson = BelsatroRealm.getGsonParser();
        BelsatroContestData contest = gson.fromJson(CONTEST_JSON, BelsatroContestData.class);
        BelsatroParticipantData[] participants = gson.fromJson(PARTICIPANTS_JSON, BelsatroParticipantData[].class);
        open("contest-read").executeTransaction(r -> {
            r.copyToRealmOrUpdate(contest);
            for (BelsatroParticipantData participant : participants) {
                // The contest key is not in the JSON. It is set here so the lookup by "c1" finds
                // the participants.
                participant.setContestKey("c1");
                r.copyToRealmOrUpdate(participant);
            }
        });

        BelsatroContestData found = BelsatroContestData.getContest(realm, "c1");
        assertEquals("Best photo", found.getTitle());
        assertEquals(5, found.getMaxFreeVotesPerParticipant());
        assertTrue(found.isRunning());
        // No vote of the user yet, so "hidden_until_vote" hides the counts.
        assertTrue(found.isVotesHidden());
        assertEquals("Ben", BelsatroParticipantData.getContestParticipant(realm, "p2").getTitle());
        assertEquals(2, BelsatroParticipantData.getContestParticipants(realm, "c1", ParticipantOrder.RUNNING_NUMBER).size());
        assertNull(BelsatroContestData.getContest(realm, "unknown"));
    }

    @Test
    public void participantVoteCountsAreAttachedOnRead() {
        BelsatroParticipantData participant = BelsatroRealm.getGsonParser().fromJson("{\"key\":\"p1\",\"title\":\"Anna\"}", BelsatroParticipantData.class);
        participant.setContestKey("c1");
        VoteCountData counts = VoteCountData.create("p1", "c1");
        counts.setTotalVoteCount(7);
        counts.setUniqueVoterCount(3);
        counts.getMyVotes().setFreeCount(2);
        counts.getMyVotes().setTotalCount(2);
        // The server's unique count (3) was read before the user's first vote.
        counts.getMyVotes().setPreviousUniqueVoterCount(3);
        open("contest-votes").executeTransaction(r -> {
            r.copyToRealmOrUpdate(participant);
            r.copyToRealmOrUpdate(counts);
        });

        BelsatroParticipantData found = BelsatroParticipantData.getContestParticipant(realm, "p1");
        // The read returns a detached copy with its vote counts attached.
        assertFalse(found.isManaged());
        assertEquals(7, found.getVoteCountData().getTotalVoteCount());
        assertEquals(2, found.getVoteCountData().getMyVotes().getFreeCount());
        // The user's own vote is counted until the server's unique count includes it.
        assertEquals(4, found.getVoteCountData().getUniqueVoterCount());
    }

    @Test
    public void participantsLinkedToTheirCountsInATransactionAreOrderedByVotes() {
        // MOST_VOTED sorts by total: 9, 5, 1 gives p2, p3, p1. MY_HIGHEST_RATED sorts by the
        // user's votes: 3, 1, 0 gives p1, p3, p2.
        int[][] votes = {{1, 3}, {9, 0}, {5, 1}};  // per participant: total votes, the user's votes
        open("contest-order").executeTransaction(r -> {
            for (int i = 0; i < votes.length; i++) {
                BelsatroParticipantData participant = new BelsatroParticipantData();
                participant.setKey("p" + (i + 1));
                participant.setContestKey("c1");
                r.copyToRealmOrUpdate(participant);
                VoteCountData counts = VoteCountData.create("p" + (i + 1), "c1");
                counts.setTotalVoteCount(votes[i][0]);
                counts.getMyVotes().setTotalCount(votes[i][1]);
                r.copyToRealmOrUpdate(counts);
            }
            // Read inside a transaction, each stored participant is linked to its counts.
            BelsatroParticipantData.getContestParticipants(r, "c1", null);
        });

        assertEquals("[p2, p3, p1]", keys(BelsatroParticipantData.getContestParticipants(realm, "c1", ParticipantOrder.MOST_VOTED)));
        assertEquals("[p1, p3, p2]", keys(BelsatroParticipantData.getContestParticipants(realm, "c1", ParticipantOrder.MY_HIGHEST_RATED)));
    }

    private static String keys(Iterable<BelsatroParticipantData> participants) {
        java.util.List<String> keys = new java.util.ArrayList<>();
        for (BelsatroParticipantData participant : participants) {
            keys.add(participant.getKey());
        }
        return keys.toString();
    }
}
