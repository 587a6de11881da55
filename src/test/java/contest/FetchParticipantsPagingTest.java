package contest;

import static org.junit.Assert.assertEquals;

import backend.BackendTest;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import data.loader.CacheEntry;
import data.loader.CacheFactory;

import io.realm.Realm;

import org.junit.Test;

public class FetchParticipantsPagingTest extends BackendTest {
    private static long storedParticipants() {
        return BelsatroRealmHelper.read((Realm realm) ->
                realm.where(BelsatroParticipantData.class).equalTo("contestKey", "contest1").count()).getData();
    }

    @Test
    public void participantsHelperFollowsTheNextKeyUntilTheLastPage() throws InterruptedException {
        CacheEntry entry = CacheFactory.participantsHelper("contest1", ParticipantOrder.CONTEST_PARTICIPATION_TIME);
        entry.loadData();

        // The seed's page size is 2 and contest1 has 3 participants, so the list takes two pages.
        waitFor(() -> storedParticipants() >= 3);

        assertEquals(3, storedParticipants());
    }
}
