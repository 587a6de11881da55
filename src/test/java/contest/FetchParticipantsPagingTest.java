package contest;

import static org.junit.Assert.assertEquals;

import backend.BackendTest;

import com.google.gson.stream.JsonReader;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;

import data.loader.CacheEntry;
import data.loader.CacheFactory;

import io.realm.Realm;

import java.io.StringReader;

import org.junit.Test;

public class FetchParticipantsPagingTest extends BackendTest {
    /**
     * Counts only contest1's rows, so participants of other contests cannot satisfy the waits.
     */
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

        // Exactly three, so the loader neither stops before the last page nor stores any
        // participant twice.
        assertEquals(3, storedParticipants());
    }

    @Test
    public void theNextKeyIsReadWhenItFollowsTheParticipants() {
        FetchParticipantsRequest request = new FetchParticipantsRequest("contest1", null, ParticipantOrder.CONTEST_PARTICIPATION_TIME);
        // next_page_key comes after the participants array here, so it must still be read once the
        // array has been consumed.
        request.onSuccessResult(200, new JsonReader(new StringReader("{\"participants\":[{\"key\":\"p1\"}],\"next_page_key\":\"2\"}")));

        assertEquals("2", request.nextPageKey);
    }
}
