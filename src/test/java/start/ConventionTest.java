package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.StartStopTokens;
import androidx.work.impl.WorkLauncherImpl;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import app.convention.ConventionScreen;
import app.notify.NotificationScheduler;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.activity.favourite.BelsatroFavouriteView;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * J16: the convention's day shows its slots; the list shows them all, a search narrows them, a
 * slot marked favourite is the one the favourites filter shows; its reminder is scheduled with
 * WorkManager, whose work posts a notification that opens the slot's link.
 */
public class ConventionTest extends StartHost {
    @Test
    public void searchFavouriteAndReminder() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BelsatroScreenActivity screen = (BelsatroScreenActivity) launch("belsatro://convention/conv1");
        assertTrue(idleUntil(() -> screen.currentFragment instanceof ConventionScreen
                && text(((ConventionScreen) screen.currentFragment).conventionView).contains("Opening"), 5_000));
        BelsatroConventionView view = ((ConventionScreen) screen.currentFragment).conventionView;

        // The day may open in another view. The toggle is pressed only while the list is hidden,
        // since pressing it again would switch away.
        if (view.listView.getVisibility() != View.VISIBLE) view.listToggleButton.performClick();
        assertTrue(idleUntil(() -> shows(view, "Opening", "Workshop", "Awards"), 5_000));

        view.searchButton.performClick();
        // "work" matches only the Workshop title.
        view.searchView.searchInput.setText("work");
        assertTrue(idleUntil(() -> shows(view, "Workshop") && !shows(view, "Opening"), 5_000));
        // Pressing search again closes it, and the full list returns.
        view.searchButton.performClick();
        assertTrue(idleUntil(() -> shows(view, "Opening", "Workshop", "Awards"), 5_000));

        favouriteOf(view, "Awards").performClick();
        // The favourites filter is turned on after exactly one slot has been marked.
        view.favouriteButton.performClick();
        assertTrue(idleUntil(() -> shows(view, "Awards") && !shows(view, "Opening") && !shows(view, "Workshop"), 5_000));

        // Leaving the screen refreshes the reminders (ConventionScreen.onPause).
        NotificationScheduler.refreshConventionNotifications();
        WorkManager workManager = WorkManager.getInstance(app);
        // A one-slot array lets the lambda store the latest result.
        List<WorkInfo>[] works = new List[1];
        assertTrue(idleUntil(() -> !(works[0] = uncheckedGet(workManager)).isEmpty(), 5_000));
        // Only the single favourite slot gets a reminder.
        assertEquals(1, works[0].size());
        // The delay is met at once, as WorkManager's test driver does: its launcher starts the
        // first work of the chain, whose end lets WorkManager run the next.
        WorkManagerImpl impl = WorkManagerImpl.getInstance(app);
        String id = works[0].get(0).getId().toString();
        // The spec is read on a separate thread and then awaited, which keeps the database query
        // off the main thread.
        WorkSpec first = java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> impl.getWorkDatabase().workSpecDao().getWorkSpec(id)).get();
        new WorkLauncherImpl(impl.getProcessor(), impl.getWorkTaskExecutor()).startWork(StartStopTokens.create().tokenFor(first));

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Exactly one notification is expected, the reminder for the favourite slot.
        assertTrue(idleUntil(() -> shadowOf(notifications).getAllNotifications().size() == 1, 5_000));
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Awards", shadowOf(reminder).getContentTitle().toString());
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        // Tapping the reminder carries the slot's link as intent_internal_url.
        assertEquals("belsatro://article/news-a2", tap.getStringExtra("intent_internal_url"));
    }

    private static List<WorkInfo> uncheckedGet(WorkManager workManager) {
        // get() throws checked exceptions, so they are wrapped for use inside the polling lambda.
        try {
            return workManager.getWorkInfosByTag("belsatro_convention_notification").get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The slot titles the list holds. */
    private static List<String> titles(BelsatroConventionView view) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < view.listView.adapter.getItemCount(); i++) {
            Object item = view.listView.adapter.getItemValue(i);
            if (item instanceof BelsatroTimeSlotData) titles.add(((BelsatroTimeSlotData) item).getTitle());
        }
        return titles;
    }

    private static boolean shows(BelsatroConventionView view, String... titles) {
        return view.listView.getVisibility() == View.VISIBLE && titles(view).containsAll(Arrays.asList(titles));
    }

    /** The favourite button of the list row holding the slot, scrolled into view. */
    private static BelsatroFavouriteView favouriteOf(BelsatroConventionView view, String title) {
        int position = 0;
        // Items that are not slots are skipped. The title must exist, or the index runs past the
        // list.
        while (!(view.listView.adapter.getItemValue(position) instanceof BelsatroTimeSlotData)
                || !title.equals(((BelsatroTimeSlotData) view.listView.adapter.getItemValue(position)).getTitle())) position++;
        // This effectively final copy is needed for the lambda below.
        int row = position;
        // A row has no view until it has been scrolled to and laid out.
        view.listView.layoutManager.scrollToPosition(row);
        assertTrue(idleUntil(() -> view.listView.layoutManager.findViewByPosition(row) != null, 3_000));
        return view.listView.layoutManager.findViewByPosition(row).findViewById(com.belsatro.sdk.R.id.favourite_button);
    }
}
