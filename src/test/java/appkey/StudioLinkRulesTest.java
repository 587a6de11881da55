package appkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import activity.skins.SkinTestScreen;

import app.callback.ComplexColor;
import app.core.StateHolder;
import app.net.BelsatroApi;

import belsatro.sdk.core.BelsatroSdk;

import image.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the previewer's links and the studio test screen's levels rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StudioLinkRulesTest {

    @Test
    public void qrTextGivesTheAppKeyOfAnAppLinkOrOfAnEncodedNestedLink() {
        Application app = ApplicationProvider.getApplicationContext();
        // Singletons set before the frame is built. Existing ones are kept, since tests share a
        // process.
        BelsatroSdk.instance = new BelsatroSdk(app);
        if (StateHolder.workService == null) StateHolder.workService = new StateHolder();
        if (ImageLoader.instance == null) ImageLoader.instance = new ImageLoader(app, 1, 1);
        if (BelsatroApi.instance == null) BelsatroApi.instance = new BelsatroApi();
        AppKeyQrFrame frame = new AppKeyQrFrame();
        assertEquals("a1", frame.getAppKeyFromLink("belsatro://app/a1"));
        assertEquals("a2", frame.getAppKeyFromLink("https://x.test/open?link=https%3A%2F%2Fy.test%2Fgo%3Flink%3Dbelsatro%253A%252F%252Fapp%252Fa2"));
        // Only app links give a key; other belsatro link types give null.
        assertNull(frame.getAppKeyFromLink("belsatro://article/a1"));
    }

    @Test
    public void testItemPathPicksALevelAndRejectsAnIndexOutsideIt() {
        ComplexColor[] root = {SkinTestScreen.createSkinNode("x", false), SkinTestScreen.createSkinNode("y", true)};
        // A null path returns the root level itself, the same array.
        assertEquals(root, SkinTestScreen.findNodesByPath(root, null, 0));
        // One past the end (2) and a negative index (-1) both give null rather than an exception.
        assertNull(SkinTestScreen.findNodesByPath(root, new int[]{2}, 0));
        assertNull(SkinTestScreen.findNodesByPath(root, new int[]{-1}, 0));
        // A leaf has no children: its level is empty.
        assertNull(SkinTestScreen.findNodesByPath(root, new int[]{1}, 0));
    }
}
