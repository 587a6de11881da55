package app.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import app.core.StateHolder;
import app.net.BelsatroApi;
import app.video2.ExoPlayerView;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.activity.video.BelsatroVideoView;
import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import image.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Video links: which are MP4 (ExoPlayer) or video pages, and the embed player URL a page link gets. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoUrlTest {
    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        app.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        BelsatroSdk.instance = new BelsatroSdk(app);
        if (StateHolder.workService == null) StateHolder.workService = new StateHolder();
        if (BelsatroApi.instance == null) BelsatroApi.instance = new BelsatroApi();
        if (ImageLoader.instance == null) ImageLoader.instance = new ImageLoader(app, 1, 1);
    }

    @Test
    public void mp4IsTheLastPathSegmentsExtensionAndPagesAreKnownHosts() {
        // The extension check ignores case and skips the query string.
        assertTrue(BelsatroUtil.link().isMP4("https://cdn.test/v/clip.MP4"));
        assertTrue(BelsatroUtil.link().isMP4("https://cdn.test/v/clip.m4v?t=3"));
        // mp4 appearing only in a query parameter does not count; only the path is looked at.
        assertFalse(BelsatroUtil.link().isMP4("https://cdn.test/play?f=clip.mp4"));
        assertFalse(BelsatroUtil.link().isMP4(null));
        // Pages are matched by host, including youtube.com subdomains and youtu.be; the same path
        // on another host fails.
        assertTrue(BelsatroUtil.link().isVideoUrl("https://m.youtube.com/watch?v=a1"));
        assertTrue(BelsatroUtil.link().isVideoUrl("https://youtu.be/a1"));
        assertTrue(BelsatroUtil.link().isVideoUrl("https://vimeo.com/123"));
        assertFalse(BelsatroUtil.link().isVideoUrl("https://example.test/watch?v=a1"));
    }

    private Object player(String json) {
        BelsatroVideoView view = new BelsatroVideoView(app);
        // Null video data is passed through as it is, to cover the case with no player.
        view.setVideoData(json == null ? null : BelsatroRealm.getGsonParser().fromJson(json, BelsatroVideoData.class));
        return view.player;
    }

    /** The URL the embed view loads once its overlay is tapped. */
    private String embedUrl(String url) {
        VideoEmbedView embed = (VideoEmbedView) player("{\"url\": \"" + url + "\"}");
        // The embed URL is set only once the overlay is tapped.
        embed.overlay.performClick();
        return embed.embedView.embedSource.url;
    }

    @Test
    public void mp4GoesToExoPlayerOtherLinksAndEmbedsToTheEmbedView() {
        // An MP4 goes to ExoPlayer, while page links and raw embeds go to the embed view.
        assertTrue(player("{\"url\": \"https://cdn.test/clip.mp4\"}") instanceof ExoPlayerView);
        assertTrue(player("{\"url\": \"https://www.youtube.com/watch?v=a1\"}") instanceof VideoEmbedView);
        assertTrue(player("{\"embed\": \"<iframe src='https://player.test/1'></iframe>\"}") instanceof VideoEmbedView);
        // Data with neither a url nor an embed gets no player.
        assertNull(player("{\"title\": \"no link\"}"));
        assertNull(player(null));
    }

    @Test
    public void pageLinksBecomeTheirEmbedPlayers() {
        assertEquals("https://www.youtube.com/embed/a1?enablejsapi=1&playsinline=1&rel=0&fs=1&autoplay=0&modestbranding=1",
                embedUrl("https://www.youtube.com/watch?v=a1"));
        // Shorts and youtu.be links give the same embed form, keyed by their id.
        assertTrue(embedUrl("https://youtube.com/shorts/s2").startsWith("https://www.youtube.com/embed/s2?"));
        assertTrue(embedUrl("https://youtu.be/b3").startsWith("https://www.youtube.com/embed/b3?"));
        // A vimeo id maps to player.vimeo.com/video/<id> with fixed parameters.
        assertEquals("https://player.vimeo.com/video/77?title=0&byline=0&playsinline=1&responsive=0", embedUrl("https://vimeo.com/77"));
        // A vimeo path other than one id is loaded as given.
        assertEquals("https://vimeo.com/channels/77", embedUrl("https://vimeo.com/channels/77"));
    }
}
