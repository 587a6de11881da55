/*
 * Walks one phone-sized test through the screens nearest the start by sending real touch events to
 * the window's root view instead of calling click methods, so a control that is covered, 0 px or
 * outside the window fails the walk. The test keeps one home activity and switches its tabs and
 * drawer in order. Each screen that a touch opens by intent is built as a separate activity from
 * the next recorded started intent, so every such touch must come just before the
 * getNextStartedActivity call that consumes it. assertShown and touch share place() for window
 * coordinates, and inList exempts views in scrolling parents from the bounds check.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import app.gallery.SelectImageFragment;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.view.contest.BelsatroVoteButton;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screens within three touches of the start on a phone of 360 x 740 dp, walked by touch: the tab
 * bar, the feed and its article, the contest, its vote button and Take part's gallery row, the drawer
 * and its item. On each screen every shown text and button has a size and, outside lists, lies within
 * the window; each touched control gets the touch at its centre (the vote button at its icon).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest extends ContestStart {
    @Test
    public void theScreensNearTheStartAreShownAndTouchable() {
        Application app = ApplicationProvider.getApplicationContext();
        BelsatroScreenActivity home = (BelsatroScreenActivity) launch(null);
        View root = home.getWindow().getDecorView();
        // Waits for all three tabs so that navViews indexes 1 and 2 exist before they are touched.
        assertTrue(idleUntil(() -> home.topNavigation.getNavItemCount() == 3, 5_000));
        assertShown(root);

        touch(home.topNavigation.navViews.get(1));
        assertTrue(idleUntil(() -> ContentViews.withText(root, "Photo walk on Saturday") != null, 5_000));
        assertShown(root);
        // Climbs from the matched text to the first ancestor with a click listener, the row that
        // actually handles the touch.
        View item = ContentViews.withText(root, "Photo walk on Saturday");
        while (!item.hasOnClickListeners()) item = (View) item.getParent();
        touch(item);
        // Robolectric records the started activity instead of showing it, so the article is built
        // from that intent and checked on its own window.
        Intent link = shadowOf(app).getNextStartedActivity();
        Activity article = Robolectric.buildActivity(BelsatroScreenActivity.class, link).setup().get();
        assertTrue(idleUntil(() -> ContentViews.withText(article.getWindow().getDecorView(), "Photo walk on Saturday") != null, 5_000));
        assertShown(article.getWindow().getDecorView());

        // The article lives in another activity, so home's tab bar is still laid out and touchable
        // here.
        touch(home.topNavigation.navViews.get(2));
        assertTrue(idleUntil(() -> views(root, BelsatroVoteButton.class).size() >= 2, 5_000));
        assertShown(root);
        // Read before voting so that the wait below demands an increase of exactly one.
        long votes = storedVotes("p1");
        // On its icon: the word beside it takes a touch of its own (ShareTask clears its listener with
        // setOnClickListener(null), which leaves it clickable).
        BelsatroVoteButton sunrise = views(root, BelsatroVoteButton.class).get(0);
        // The press is checked on the container, but the touch lands on the centre of the icon
        // inside it.
        touch(sunrise.container, sunrise.viewHolder.imageView);
        assertTrue(idleUntil(() -> storedVotes("p1") == votes + 1, 5_000));
        touch(root.findViewById(R.id.container_action_button));
        Activity select = Robolectric.buildActivity(BelsatroScreenActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(idleUntil(() -> fragment((BelsatroScreenActivity) select, SelectImageFragment.class) != null, 5_000));
        assertShown(select.getWindow().getDecorView());
        // The gallery row is only required to receive the press; what it opens is not checked.
        touch(fragment((BelsatroScreenActivity) select, SelectImageFragment.class).adapter.galleryRow);

        touch(ContentViews.all(home.toolbar, ImageButton.class).get(0));
        // The drawer slides in as the screen draws its frames.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        assertTrue(idleUntil(() -> {
            root.draw(frame);
            // The drawer's content is bottomNavigation, so its own items are what gets touched
            // next.
            return home.drawerLayout.isDrawerOpen(home.bottomNavigation);
        }, 3_000));
        assertShown(root);
        touch(home.bottomNavigation.navViews.get(0));
        // The drawer item opens its screen through an intent whose bundle carries the screen key,
        // here "more".
        assertEquals("more", shadowOf(app).getNextStartedActivity().getBundleExtra("intent_popup_bundle").getString("screen_key"));
    }

    /** Every shown text and button under root has a size; outside lists it lies within the window. */
    private static void assertShown(View root) {
        // The condition never holds, so this only runs the main looper for 500 ms to let layout
        // and animations settle.
        idleUntil(() -> false, 500);
        Rect window = new Rect(0, 0, root.getWidth(), root.getHeight());
        // ContentViews.all collects only views shown up to root.
        for (View view : ContentViews.all(root, View.class)) {
            // Because && binds tighter than ||, the length check applies only to TextView, so an
            // empty label passes even at 0 px.
            boolean control = view instanceof TextView && ((TextView) view).length() > 0 || view instanceof ImageButton || view instanceof CompoundButton;
            if (!control) continue;
            assertTrue(describe(view) + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
            // Size is still required inside lists; only the bounds check is skipped.
            if (inList(view, root)) continue;
            Rect place = place(view);
            // Rect.contains(Rect) requires the whole rectangle, so a 100 px button starting at x
            // 1000 in a 1080 px window ends at 1100 and fails.
            assertTrue(describe(view) + " is off the window at " + place, window.contains(place));
        }
    }

    /** Touches the control's centre as a finger does: the press must reach it, then the click runs. */
    private static void touch(View view) {
        touch(view, view);
    }

    /** Touches the centre of a part of the control (the control itself, or a view within it). */
    private static void touch(View view, View part) {
        // The target is measured on part, while the press is asserted on view.
        Rect place = place(part);
        // Only the centre has to be inside the window here, unlike assertShown, which requires the
        // whole rectangle.
        assertTrue(describe(view) + " is 0 px or off the window at " + place,
                !place.isEmpty() && new Rect(0, 0, view.getRootView().getWidth(), view.getRootView().getHeight()).contains(place.centerX(), place.centerY()));
        long time = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, place.exactCenterX(), place.exactCenterY(), 0));
        // Inside a scrolling parent Android delays the pressed state until the tap timeout, so the
        // looper runs 50 ms past it first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + 50));
        // The press proves the down event was routed to this view, rather than to a view covering
        // it.
        assertTrue(describe(view) + " is not reached by a touch at its centre", view.isPressed());
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + 200, MotionEvent.ACTION_UP, place.exactCenterX(), place.exactCenterY(), 0));
        // Gives the posted click and anything it starts time to run before the caller checks
        // results.
        idleUntil(() -> false, 300);
    }

    private static Rect place(View view) {
        int[] at = new int[2];
        // Window coordinates include parents' scrolling and offsets, matching the window rectangle
        // built from root's size.
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** Whether the view lies in a list or a scrolling container, where what is off the window scrolls in. */
    private static boolean inList(View view, View root) {
        for (View up = (View) view.getParent(); up != root; up = (View) up.getParent()) {
            // The instanceof checks also cover lists whose content currently fits and so cannot
            // scroll.
            if (up.canScrollVertically(1) || up.canScrollVertically(-1) || up.canScrollHorizontally(1) || up.canScrollHorizontally(-1)
                    || up instanceof androidx.recyclerview.widget.RecyclerView || up instanceof android.widget.ScrollView
                    || up instanceof android.widget.HorizontalScrollView || up instanceof androidx.core.widget.NestedScrollView
                    || up instanceof androidx.viewpager.widget.ViewPager) return true;
        }
        return false;
    }

    private static String describe(View view) {
        // An entry name is looked up only when an id is set; otherwise nothing is added.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        return view.getClass().getSimpleName() + id + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "");
    }
}
