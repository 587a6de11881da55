package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import app.article.ArticleFragment;
import app.video.VideoEmbedView;
import app.video2.ExoPlayerView;

import com.belsatro.sdk.activity.content.BelsatroOpaqueScreenActivity;
import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.video.BelsatroVideoFragment;
import com.belsatro.sdk.activity.video.BelsatroVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J18: an article's MP4 video field plays its URL in the ExoPlayer view; a YouTube page link
 * goes to the embed view, which loads the link's embed player when tapped. The MP4 field's
 * full-screen button and a video link open the video screen, which plays the video in full
 * screen; its full-screen button closes it, and a link without a video id closes at once.
 */
public class PlayVideoTest extends StartHost {
    @Test
    public void mp4PlaysInExoPlayerAndPageLinkInTheEmbedView() {
        BelsatroScreenActivity screen = (BelsatroScreenActivity) launch("belsatro://article/showcase");
        // The showcase article has 8 fields; the test waits until all of them are bound.
        assertTrue(idleUntil(() -> screen.currentFragment instanceof ArticleFragment
                && ((ArticleFragment) screen.currentFragment).articleView.recyclerView.getAdapter().getItemCount() == 8, 5_000));
        RecyclerView fields = ((ArticleFragment) screen.currentFragment).articleView.recyclerView;

        // Field 3 is the MP4 field; field 4 is the YouTube page link.
        ExoPlayerView exo = (ExoPlayerView) ((BelsatroVideoView) ContentViews.item(fields, 3)).player;
        exo.controls.playPauseButton.performClick();
        // Play must load exactly the field's URL.
        assertEquals(URL, exo.player.getCurrentMediaItem().localConfiguration.uri.toString());

        VideoEmbedView embed = (VideoEmbedView) ((BelsatroVideoView) ContentViews.item(fields, 4)).player;
        // The embed player loads only after the overlay is tapped, with the link's video id in the
        // embed URL.
        embed.overlay.performClick();
        assertTrue(embed.embedView.embedSource.url.startsWith("https://www.youtube.com/embed/harbour01?"));

        // The MP4 full-screen button starts an opaque screen activity, which is a
        // BelsatroScreenActivity.
        exo.controls.fullScreenButton.performClick();
        Application app = ApplicationProvider.getApplicationContext();
        BelsatroScreenActivity full = Robolectric.buildActivity(BelsatroOpaqueScreenActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ExoPlayerView fullExo = videoScreenPlayer(full);
        // The field was playing, so the video screen plays on.
        assertTrue(idleUntil(() -> fullExo.player != null, 5_000));
        assertEquals(URL, fullExo.player.getCurrentMediaItem().localConfiguration.uri.toString());
        // In full screen, the same button closes the video screen.
        fullExo.controls.fullScreenButton.performClick();
        assertTrue(full.isFinishing());

        // A video link opens the same video screen and plays the same media.
        ExoPlayerView linkExo = videoScreenPlayer((BelsatroScreenActivity) launch("belsatro://video/harbour"));
        linkExo.controls.playPauseButton.performClick();
        assertEquals(URL, linkExo.player.getCurrentMediaItem().localConfiguration.uri.toString());
        // A link with no video id closes its screen at once.
        assertTrue(launch("belsatro://video").isFinishing());
    }

    /**
     * The media served by the local backend for the harbour video.
     */
    private static final String URL = "http://127.0.0.1:8080/media/harbour.mp4";

    /** The full-screen player of the video screen, once the screen has set its video. */
    private static ExoPlayerView videoScreenPlayer(BelsatroScreenActivity screen) {
        assertTrue(idleUntil(() -> screen.currentFragment instanceof BelsatroVideoFragment
                && ContentViews.all(screen.getWindow().getDecorView(), ExoPlayerView.class).size() == 1, 5_000));
        ExoPlayerView player = ContentViews.all(screen.getWindow().getDecorView(), ExoPlayerView.class).get(0);
        assertTrue(player.inFullScreen);
        return player;
    }
}
