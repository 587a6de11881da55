package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import app.article.ArticleFragment;
import app.video.VideoEmbedView;
import app.video2.ExoPlayerView;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.video.BelsatroVideoView;

import org.junit.Test;

/**
 * J18: an article's MP4 video field plays its URL in the ExoPlayer view; a YouTube page link
 * goes to the embed view, which loads the link's embed player when tapped.
 */
public class PlayVideoTest extends StartHost {
    @Test
    public void mp4PlaysInExoPlayerAndPageLinkInTheEmbedView() {
        BelsatroScreenActivity screen = (BelsatroScreenActivity) launch("belsatro://article/showcase");
        assertTrue(idleUntil(() -> screen.currentFragment instanceof ArticleFragment
                && ((ArticleFragment) screen.currentFragment).articleView.recyclerView.getAdapter().getItemCount() == 8, 5_000));
        RecyclerView fields = ((ArticleFragment) screen.currentFragment).articleView.recyclerView;

        ExoPlayerView exo = (ExoPlayerView) ((BelsatroVideoView) ContentViews.item(fields, 3)).player;
        exo.controls.playPauseButton.performClick();
        assertEquals("http://127.0.0.1:8080/media/harbour.mp4",
                exo.player.getCurrentMediaItem().localConfiguration.uri.toString());

        VideoEmbedView embed = (VideoEmbedView) ((BelsatroVideoView) ContentViews.item(fields, 4)).player;
        embed.overlay.performClick();
        assertTrue(embed.embedView.embedSource.url.startsWith("https://www.youtube.com/embed/harbour01?"));
    }
}
