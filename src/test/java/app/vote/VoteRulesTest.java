package app.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.contest.GivenVote;
import com.belsatro.sdk.db.realm.model.contest.VoteCountData;
import com.belsatro.sdk.util.view.contest.BelsatroRatingBar;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import work.WorkCompletion;

/** The rules voting rests on: free and paid vote limits, the free-vote cooldown, participant order, rating bounds, the send debounce. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoteRulesTest {
    /**
     * The window (2000 to 2999) is open whenever the test runs, so only the spliced-in vote config
     * decides. The config must be JSON members with no trailing comma, and key "c1" matches the
     * participants' contest key.
     */
    private static BelsatroContestData contest(String config) {
        return BelsatroRealm.getGsonParser().fromJson("{\"key\":\"c1\",\"contest_config\":{\"start\":\"2000-01-01T00:00:00Z\",\"end\":\"2999-01-01T00:00:00Z\"," + config + "}}", BelsatroContestData.class);
    }

    /** A participant with its total votes and the user's free and paid votes. */
    private static BelsatroParticipantData participant(String key, int number, String participated, int total, int myFree, int myPaid) {
        // "created" is the participation time that the "participated" order sorts on.
        BelsatroParticipantData participant = BelsatroRealm.getGsonParser().fromJson("{\"key\":\"" + key + "\",\"running_number\":" + number + ",\"created\":\"" + participated + "\"}", BelsatroParticipantData.class);
        participant.setContestKey("c1");
        participant.setVoteCountData(counts(key, total, myFree, myPaid));
        return participant;
    }

    /**
     * The user's total is always free plus paid. The key is a participant's, or the contest's when
     * the counts are the user's votes in the whole contest.
     */
    private static VoteCountData counts(String key, int total, int myFree, int myPaid) {
        VoteCountData counts = VoteCountData.create(key, "c1");
        counts.setTotalVoteCount(total);
        counts.getMyVotes().setFreeCount(myFree);
        counts.getMyVotes().setPaidCount(myPaid);
        counts.getMyVotes().setTotalCount(myFree + myPaid);
        return counts;
    }

    @Test
    public void freeAndPaidVoteLimitsPerContestAndParticipant() {
        // Free votes: 3 per contest, 2 per participant. Paid votes: -1 per contest, 1 per
        // participant.
        BelsatroContestData contest = contest("\"free\":{\"max_contest\":3,\"max_participant\":2},\"paid\":{\"max_contest\":-1,\"max_participant\":1}");
        // In the whole contest the user has given 2 free votes, one under the contest's limit of
        // 3. No realm is passed: these limits come only from the counts set on the objects.
        contest.setVoteCountData(counts("c1", 10, 2, 0));
        assertTrue(VoteService.canVoteFree(null, contest, participant("p1", 1, "2024-01-01T00:00:00Z", 5, 1, 0)));
        // The participant's own limit (2), then the contest's (3).
        assertFalse(VoteService.canVoteFree(null, contest, participant("p1", 1, "2024-01-01T00:00:00Z", 5, 2, 0)));
        // At 3 free votes in the contest, even a participant the user never voted for is refused.
        contest.setVoteCountData(counts("c1", 10, 3, 0));
        assertFalse(VoteService.canVoteFree(null, contest, participant("p2", 2, "2024-01-01T00:00:00Z", 5, 0, 0)));
        // Paid votes: unlimited per contest (-1), one per participant.
        assertTrue(VoteService.canVotePaid(contest, participant("p2", 2, "2024-01-01T00:00:00Z", 5, 0, 0)));
        assertFalse(VoteService.canVotePaid(contest, participant("p2", 2, "2024-01-01T00:00:00Z", 5, 0, 1)));

        // This contest ended in 2001, so both kinds of vote are refused even with unlimited (-1)
        // limits.
        BelsatroContestData ended = BelsatroRealm.getGsonParser().fromJson("{\"key\":\"c2\",\"contest_config\":{\"start\":\"2000-01-01T00:00:00Z\",\"end\":\"2001-01-01T00:00:00Z\",\"free\":{\"max_contest\":-1,\"max_participant\":-1}}}", BelsatroContestData.class);
        assertFalse(VoteService.canVoteFree(null, ended, participant("p1", 1, "2024-01-01T00:00:00Z", 5, 0, 0)));
        assertFalse(VoteService.canVotePaid(ended, participant("p1", 1, "2024-01-01T00:00:00Z", 5, 0, 0)));
    }

    @Test
    public void aFreeVoteComesBackAfterTheCooldown() {
        Realm.init(ApplicationProvider.getApplicationContext());
        // Its own realm name keeps this test's votes apart from any other stored data.
        Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("vote-cooldown").build());
        // One free vote per contest, renewed a minute after it was given.
        BelsatroContestData contest = contest("\"free\":{\"max_contest\":1,\"max_participant\":-1},\"renew_free_vote\":{\"cooldown\":60000}");
        // Ten seconds ago, so 50 s of the 60 s cooldown remain however long the test takes to
        // reach the asserts.
        long given = System.currentTimeMillis() - 10_000;
        realm.executeTransaction(r -> {
            r.copyToRealmOrUpdate(contest);
            r.copyToRealmOrUpdate(participant("p1", 1, "2024-01-01T00:00:00Z", 5, 1, 0));
            GivenVote vote = new GivenVote();
            vote.setVoteId("v1");
            vote.setContestKey("c1");
            vote.setParticipantKey("p1");
            vote.setType(GivenVote.TYPE_FREE);
            vote.setTimestamp(new Date(given));
            r.copyToRealmOrUpdate(vote);
        });
        BelsatroParticipantData p1 = BelsatroParticipantData.getContestParticipant(realm, "p1");
        assertFalse(VoteService.canVoteFree(realm, BelsatroContestData.getContest(realm, "c1"), p1));
        // The next free vote is due exactly one cooldown after the stored vote's timestamp.
        assertEquals(given + 60_000, VoteService.getNextFreeVoteTime(realm, "c1", "p1"));

        // Moves the vote to 70 s ago, past the cooldown. -1 then means no wait is pending.
        realm.executeTransaction(r -> r.where(GivenVote.class).findFirst().setTimestamp(new Date(given - 60_000)));
        assertTrue(VoteService.canVoteFree(realm, BelsatroContestData.getContest(realm, "c1"), p1));
        assertEquals(-1, VoteService.getNextFreeVoteTime(realm, "c1", "p1"));
        realm.close();
    }

    @Test
    public void participantsAreOrderedByTheContestsOrder() {
        // Participant a joined last with the fewest votes, and b joined first with the most. This
        // makes every order below distinct.
        List<BelsatroParticipantData> list = new ArrayList<>(Arrays.asList(
                participant("a", 1, "2024-01-03T00:00:00Z", 2, 0, 0),
                participant("b", 2, "2024-01-01T00:00:00Z", 9, 0, 0),
                participant("c", 3, "2024-01-02T00:00:00Z", 5, 0, 0)));
        // Most votes first: b (9), c (5), a (2).
        VoteService.sortParticipants(contest("\"participant_order\":\"vote_count\""), list, 0);
        assertEquals("[b, c, a]", keys(list));
        // Newest participation first.
        VoteService.sortParticipants(contest("\"participant_order\":\"participated\""), list, 0);
        assertEquals("[a, c, b]", keys(list));
        // Running-number order keeps the given order, except in the list mode (1), which sorts by votes.
        VoteService.sortParticipants(contest("\"participant_order\":\"running_number\""), list, 0);
        assertEquals("[a, c, b]", keys(list));
        VoteService.sortParticipants(contest("\"participant_order\":\"running_number\""), list, 1);
        assertEquals("[b, c, a]", keys(list));
    }

    @Test
    public void ratingsStayWithinTheScaleAndItsSteps() {
        BelsatroRatingBar bar = new BelsatroRatingBar(ApplicationProvider.getApplicationContext(), null);
        bar.setMaxRating(5);
        bar.stepSize = 0.5f;
        // 3.3 snaps to the nearest half step: 3.5, which is 0.2 away, against 3.0 at 0.3.
        bar.updateRating(3.3f, false);
        assertEquals(3.5f, bar.getRating(), 0.001f);
        // The average of all voters' votes on the rating scale: 40 votes of 10 voters, at most 5 each, on 10 stars.
        BelsatroParticipantData rated = participant("p1", 1, "2024-01-01T00:00:00Z", 40, 0, 0);
        rated.getVoteCountData().setUniqueVoterCount(10);
        com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig config = BelsatroRealm.getGsonParser().fromJson("{\"max_rating\":10,\"max_per_participant\":5}", com.belsatro.sdk.db.realm.model.contest.BelsatroRatingConfig.class);
        // 40 votes / 10 voters = 4 per voter. 4 of 5 on a 10-star scale is 8.
        assertEquals(8.0f, VoteService.computeAverageRating(config, rated), 0.001f);
        // With no voters the average is 0 rather than a division by zero.
        assertEquals(0f, VoteService.computeAverageRating(config, participant("p2", 2, "2024-01-01T00:00:00Z", 0, 0, 0)), 0.001f);
    }

    @Test
    public void aPendingVoteIsSentHalfASecondAfterTheLastChange() {
        VoteService service = new VoteService();
        service.scheduleDebouncedSave("p1", new WorkCompletion(new ArrayList<>(), 20));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A second change restarts the wait, with the same pending send.
        Object pending = service.pendingRunnables.get("p1");
        service.scheduleDebouncedSave("p1", new WorkCompletion(new ArrayList<>(), 20));
        assertEquals(pending, service.pendingRunnables.get("p1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(service.pendingRunnables.containsKey("p1"));
        // 550 ms after the second call, the send has run and its entry is removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertFalse(service.pendingRunnables.containsKey("p1"));
    }

    private static String keys(List<BelsatroParticipantData> participants) {
        List<String> keys = new ArrayList<>();
        for (BelsatroParticipantData participant : participants) keys.add(participant.getKey());
        return keys.toString();
    }
}
