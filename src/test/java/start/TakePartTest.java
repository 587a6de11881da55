package start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import app.auth.ui.ContentClickListener;
import app.contest.ordering.ImageViewHolder;
import app.contest.ui5.ContestFragment;
import app.contest.vote.ContestParticipantWidgetBinder;
import app.gallery.SelectImageFragment;
import app.upload.ImageUploadFragment;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.util.view.contest.ContestParticipantWidget;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * J8: take part in a contest: the participate button opens the image selection, the gallery's
 * result opens the upload screen, the image goes up with a title, and a tap on it joins the contest;
 * the entry's title and story are then edited.
 */
public class TakePartTest extends ContestStart {
    @Test
    public void uploadAnImageAndJoinTheContest() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        FragmentActivity contestScreen = (FragmentActivity) launch("belsatro://contest/contest1");
        View contest = contestScreen.getWindow().getDecorView();
        // Waits for both the button view and its "Take part" text, since the button shows before
        // its text is set.
        assertTrue(idleUntil(() -> contest.findViewById(R.id.container_action_button) != null && text(contest).contains("Take part"), 5_000));
        // The app goes to the background and comes back before the user takes part.
        android.app.Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(contestScreen);
        system.callActivityOnStop(contestScreen);
        system.callActivityOnRestart(contestScreen);
        system.callActivityOnStart(contestScreen);
        system.callActivityOnResume(contestScreen);
        // Fragments resume in onPostResume, which the instrumentation has no call for.
        java.lang.reflect.Method postResume = Activity.class.getDeclaredMethod("onPostResume");
        postResume.setAccessible(true);
        postResume.invoke(contestScreen);
        // The click comes after the resume, so the take-part path runs on a screen that came back
        // from the background.
        contest.findViewById(R.id.container_action_button).performClick();
        BelsatroScreenActivity select = open(shadowOf(app).getNextStartedActivity());
        SelectImageFragment selectFragment = fragment(select, SelectImageFragment.class);

        // The gallery answers with a picked image.
        selectFragment.adapter.galleryRow.performClick();
        // The gallery was started for a result; it is answered with a file Uri to a real JPEG.
        ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
        File picked = File.createTempFile("picked", ".jpg");
        // A small 40x30 single-colour image, written as JPEG so the upload has real image bytes to
        // decode.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The bytes are kept to show below that the upload leaves the picked file unchanged.
        byte[] pickedBytes = Files.readAllBytes(picked.toPath());
        shadowOf(select).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // A fixed wait for the result to start the upload screen.
        idleUntil(() -> false, 500);
        BelsatroScreenActivity upload = open(shadowOf(app).getNextStartedActivity());
        fragment(upload, ImageUploadFragment.class).titleInput.setText("Evening");
        // The count before the upload. The new image is the entry after the seeded ones, which
        // relies on the table keeping insertion order.
        int seeded = backend.table("images").size();
        upload.onOkClick(null);
        assertTrue(idleUntil(() -> backend.table("images").size() == seeded + 1, 5_000));
        Map.Entry<String, JsonElement> image = backend.table("images").entrySet().stream().skip(seeded).findFirst().get();
        assertEquals("Evening", image.getValue().getAsJsonObject().get("title").getAsString());
        // The upload scales a copy: the picked file itself stays as it was.
        assertArrayEquals(pickedBytes, Files.readAllBytes(picked.toPath()));

        // The uploaded image shows in the selection; a tap on it joins the contest.
        RecyclerView grid = select.findViewById(R.id.grid);
        assertTrue(idleUntil(() -> imageCell(grid, image.getKey()) != null, 5_000));
        // The tap goes to the cell's select overlay, the view that joins the contest.
        imageCell(grid, image.getKey()).selectOverlay.performClick();
        assertTrue(idleUntil(() -> entry(image.getKey()) != null, 5_000));
        assertEquals("contest1", entry(image.getKey()).get("contest_key").getAsString());

        // A pull to refresh shows the entry; its text is then edited on the participant edit screen.
        String key = entry(image.getKey()).get("key").getAsString();
        ContestParticipantWidget widget = fragment(contestScreen, ContestFragment.class).participantWidget;
        // The refresh is triggered by hand, so the widget reloads its participants from the
        // backend.
        new ContestParticipantWidgetBinder(widget).onRefresh();
        assertTrue(idleUntil(() -> widget.participants.stream().anyMatch(p -> key.equals(p.getKey())), 5_000));
        // The edit screen is opened through a click listener with its arguments set directly.
        ContentClickListener edit = new ContentClickListener();
        edit.contentType = "edit_contest_participant";
        edit.args.putString("intent_participant_key", key);
        edit.args.putString("intent_image_id", image.getKey());
        edit.open();
        BelsatroScreenActivity editScreen = open(shadowOf(app).getNextStartedActivity());
        ImageUploadFragment editFragment = fragment(editScreen, ImageUploadFragment.class);
        editFragment.titleInput.setText("Evening sky");
        editFragment.descriptionInput.setText("Taken from the hill.");
        editScreen.onOkClick(null);
        // The title was already set at upload, so the story's arrival is the sign that the edit
        // was stored.
        assertTrue(idleUntil(() -> entry(image.getKey()).has("story"), 5_000));
        assertEquals("Evening sky", entry(image.getKey()).get("title").getAsString());
        assertEquals("Taken from the hill.", entry(image.getKey()).get("story").getAsString());
    }

    private static BelsatroScreenActivity open(Intent intent) {
        // A null intent means the step before started no screen.
        assertNotNull(intent);
        BelsatroScreenActivity screen = Robolectric.buildActivity(BelsatroScreenActivity.class, intent).setup().get();
        // Waits up to three seconds for the first fragment, but returns the screen even if none
        // came.
        idleUntil(() -> screen.currentFragment != null, 3_000);
        return screen;
    }

    private static ImageViewHolder imageCell(RecyclerView grid, String imageKey) {
        // Only laid-out children are searched, so a cell scrolled out of view is not found.
        for (int i = 0; i < grid.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = grid.getChildViewHolder(grid.getChildAt(i));
            if (holder instanceof ImageViewHolder && imageKey.equals(((ImageViewHolder) holder).label)) return (ImageViewHolder) holder;
        }
        return null;
    }

    /** The stand-in's participant that holds the image, or null. */
    private static JsonObject entry(String imageKey) {
        for (Map.Entry<String, JsonElement> e : backend.table("participants").entrySet()) {
            JsonObject participant = e.getValue().getAsJsonObject();
            // Participants without an image are skipped; the first whose image key matches is
            // returned.
            if (participant.has("image") && imageKey.equals(participant.getAsJsonObject("image").get("key").getAsString())) return participant;
        }
        return null;
    }
}
