package start;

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

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.contest.ordering.ImageViewHolder;
import app.gallery.SelectImageFragment;
import app.upload.ImageUploadFragment;

import com.belsatro.sdk.R;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * J8: take part in a contest: the participate button opens the image selection, the gallery's
 * result opens the upload screen, the image goes up with a title, and a tap on it joins the contest.
 */
public class TakePartTest extends ContestStart {
    @Test
    public void uploadAnImageAndJoinTheContest() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        View contest = launch("belsatro://contest/contest1").getWindow().getDecorView();
        assertTrue(idleUntil(() -> contest.findViewById(R.id.container_action_button) != null && text(contest).contains("Take part"), 5_000));
        contest.findViewById(R.id.container_action_button).performClick();
        BelsatroScreenActivity select = open(shadowOf(app).getNextStartedActivity());
        SelectImageFragment selectFragment = fragment(select, SelectImageFragment.class);

        // The gallery answers with a picked image.
        selectFragment.adapter.galleryRow.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(select).getNextStartedActivityForResult();
        File picked = File.createTempFile("picked", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(select).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idleUntil(() -> false, 500);
        BelsatroScreenActivity upload = open(shadowOf(app).getNextStartedActivity());
        fragment(upload, ImageUploadFragment.class).titleInput.setText("Evening");
        upload.onOkClick(null);
        assertTrue(idleUntil(() -> backend.table("images").size() == 1, 5_000));
        Map.Entry<String, JsonElement> image = backend.table("images").entrySet().iterator().next();
        assertEquals("Evening", image.getValue().getAsJsonObject().get("title").getAsString());

        // The uploaded image shows in the selection; a tap on it joins the contest.
        RecyclerView grid = select.findViewById(R.id.grid);
        assertTrue(idleUntil(() -> imageCell(grid, image.getKey()) != null, 5_000));
        imageCell(grid, image.getKey()).selectOverlay.performClick();
        assertTrue(idleUntil(() -> entry(image.getKey()) != null, 5_000));
        assertEquals("contest1", entry(image.getKey()).get("contest_key").getAsString());
    }

    private static BelsatroScreenActivity open(Intent intent) {
        assertNotNull(intent);
        BelsatroScreenActivity screen = Robolectric.buildActivity(BelsatroScreenActivity.class, intent).setup().get();
        idleUntil(() -> screen.currentFragment != null, 3_000);
        return screen;
    }

    private static ImageViewHolder imageCell(RecyclerView grid, String imageKey) {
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
            if (participant.has("image") && imageKey.equals(participant.getAsJsonObject("image").get("key").getAsString())) return participant;
        }
        return null;
    }
}
