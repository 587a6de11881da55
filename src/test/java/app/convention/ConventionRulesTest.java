package app.convention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.callback.CallbackDispatcher;
import app.notify.NotificationScheduler;
import app.sdk.callbacks.SdkCallbackRouter;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroSearchHelp;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.belsatro.sdk.db.realm.model.favourite.BelsatroFavouriteData;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sdk.SdkSingletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the convention job rests on: which slots get a reminder and when it fires, what a
 * search finds and what the favourites filter keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConventionRulesTest {
    private static final long HOUR = TimeUnit.HOURS.toMillis(1);

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        SdkSingletons.setUp(app);
        // Slots and favourites are deleted first so that rows from earlier tests cannot change the
        // expected keys.
        BelsatroRealmHelper.transaction(realm -> {
            realm.delete(BelsatroTimeSlotData.class);
            realm.delete(BelsatroFavouriteData.class);
            // Start times are relative to now: 10 minutes, 2 hours, 3 hours and 4 hours ahead.
            long now = System.currentTimeMillis();
            realm.copyToRealmOrUpdate(slot("soon", "d1", "Coffee", now + HOUR / 6, null));
            realm.copyToRealmOrUpdate(slot("later", "d1", "Portrait workshop", now + 2 * HOUR, null));
            realm.copyToRealmOrUpdate(slot("other", "d1", "Lunch", now + 3 * HOUR, null));
            realm.copyToRealmOrUpdate(slot("talk", "d2", "Keynote", now + 4 * HOUR, "art1"));
            // soon and later are favourites by key, and talk only through its article art1; other
            // is no favourite.
            for (String favourite : new String[]{"soon", "later", "art1"}) realm.createObject(BelsatroFavouriteData.class, favourite);
        }).runTransactionSync();
    }

    private static BelsatroTimeSlotData slot(String key, String day, String title, long start, String articleKey) {
        BelsatroTimeSlotData slot = new BelsatroTimeSlotData();
        slot.setKey(key);
        slot.setConventionKey("conv-rules");
        slot.setDayId(day);
        slot.setTitle(title);
        slot.setStart(new Date(start));
        slot.setArticleKey(articleKey);
        return slot;
    }

    private static List<String> keys(Object slots) {
        List<String> keys = new ArrayList<>();
        for (Object slot : (List<?>) slots) keys.add(((BelsatroTimeSlotData) slot).getKey());
        return keys;
    }

    @Test
    public void remindersGoToUpcomingFavouritesAndFireTheLeadTimeBeforeTheStart() throws Exception {
        // Favourited by key or by article, starting after the 15 minute lead time, soonest first.
        List<?> due = (List<?>) BelsatroRealmHelper.read(new SdkCallbackRouter(24)).getData();
        // soon starts in 10 minutes, inside the 15 minute lead time, so only later and talk
        // remain.
        assertEquals(List.of("later", "talk"), keys(due));

        Application app = ApplicationProvider.getApplicationContext();
        // An executor that runs tasks inline makes the enqueue finish before the work is queried.
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(Runnable::run).build());
        // The lead time is in minutes, 30 here, as the expected delay below shows.
        BelsatroSdk.instance.preferences.putInt("time_before_convention_notification", 30);
        NotificationScheduler.scheduleTimeSlot((BelsatroTimeSlotData) due.get(0));
        List<WorkInfo> works = WorkManager.getInstance(app).getWorkInfosByTag("belsatro_convention_notification").get();
        assertEquals(1, works.size());
        // later starts in 2 hours, so with a 30 minute lead the delay is 90 minutes, which is
        // 5,400,000 ms.
        long expected = 2 * HOUR - TimeUnit.MINUTES.toMillis(30);
        // One minute of slack covers the time that passes between setUp and scheduling.
        assertTrue(works.get(0).getInitialDelayMillis() + " ms", Math.abs(works.get(0).getInitialDelayMillis() - expected) < 60_000);
    }

    @Test
    public void searchCoversAllDaysAndFavouritesOnlyKeepsTheDaysFavourites() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BelsatroConventionView view = new BelsatroConventionView(activity, null);
        view.convention = new BelsatroConventionData();
        view.convention.setKey("conv-rules");
        BelsatroRealmHelper.transaction(realm -> {
            // The keynote's title lacks the term, so only the search help makes it match.
            BelsatroTimeSlotData keynote = realm.where(BelsatroTimeSlotData.class).equalTo("key", "talk").findFirst();
            BelsatroSearchHelp help = new BelsatroSearchHelp();
            help.setTerm("portrait");
            RealmList<BelsatroSearchHelp> helps = new RealmList<>();
            helps.add(help);
            keynote.setSearchHelps(helps);
            realm.copyToRealmOrUpdate(keynote);
            // This slot matches the term and has a favourite article, but it belongs to another
            // convention.
            BelsatroTimeSlotData elsewhere = slot("elsewhere", "d1", "Portrait walk", 0, "art1");
            elsewhere.setConventionKey("conv-other");
            realm.copyToRealmOrUpdate(elsewhere);
        }).runTransactionSync();

        // A term matches titles and search hints, case aside, on every day of this convention.
        view.searchTerm = "PORTRAIT";
        // elsewhere matches the term too, but it is in conv-other, so it stays out.
        assertEquals(List.of("later", "talk"), keys(BelsatroRealmHelper.read(new CallbackDispatcher(21, view, "d1")).getData()));

        // Without a term the day's slots; with the filter the day's favourites and slots whose
        // article is a favourite, of this convention and day only.
        view.searchTerm = "";
        // The expected order follows the start times: 10 minutes, then 2 hours, then 3 hours.
        assertEquals(List.of("soon", "later", "other"), keys(BelsatroRealmHelper.read(new CallbackDispatcher(21, view, "d1")).getData()));
        view.favouritesOnly = true;
        // other is dropped because it is no favourite, and elsewhere is dropped for its convention
        // despite art1.
        assertEquals(List.of("soon", "later"), keys(BelsatroRealmHelper.read(new CallbackDispatcher(21, view, "d1")).getData()));
        // talk is kept on d2 only through its favourite article art1.
        assertEquals(List.of("talk"), keys(BelsatroRealmHelper.read(new CallbackDispatcher(21, view, "d2")).getData()));
    }
}
