package com.belsatro.sdk.util.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkEngineTest {

    @Test
    public void internalLinkFillsTheTypeKeysAndCopiesTheQuery() {
        // The path after the type is the key, and for a contest its segments also fill the contest
        // and participant keys. Query parameters are copied into the bundle unchanged.
        LinkEngine link = new LinkEngine("belsatro://contest/c1/participant/p9?ref=push");
        Bundle data = link.getData();
        assertEquals("contest", link.getType());
        assertEquals("c1/participant/p9", link.getKey());
        assertEquals("c1", data.getString("intent_contest_key"));
        assertEquals("p9", data.getString("intent_participant_key"));
        assertEquals("push", data.getString("ref"));
        assertEquals("contest", data.getString("intent_belsatro_content_type"));
    }

    @Test
    public void webLinkOpensTheBrowserForAnyValueButZero() {
        // Only "0" turns the browser flag off, and the url parameter arrives percent-decoded.
        Bundle zero = new LinkEngine("belsatro://web/w1?open_in_browser=0&url=https%3A%2F%2Fx.test").getData();
        assertEquals("w1", zero.getString("intent_web_key"));
        assertEquals("https://x.test", zero.getString("intent_url"));
        assertFalse(zero.getBoolean("intent_open_in_browser"));
        // "false" is not "0", so it still opens the browser.
        assertTrue(new LinkEngine("belsatro://web/w1?open_in_browser=false").getData().getBoolean("intent_open_in_browser"));
    }

    @Test
    public void otherUrlsTakeTypeAndKeyFromCtypeAndCkey() {
        // A link outside the belsatro scheme takes its type and key from ctype and ckey, and it
        // fills no per-type key in the bundle.
        LinkEngine link = new LinkEngine("https://site.test/page?ctype=article&ckey=a7");
        assertEquals("article", link.getType());
        assertEquals("a7", link.getKey());
        assertNull(link.getData().getString("intent_article_key"));
    }

    @Test
    public void bundleWithoutInternalUrlGuessesTheTypeFromItsKeysInOrder() {
        Bundle data = new Bundle();
        // The feed key is chosen over the contest key, so the guess follows a fixed order of keys
        // and not the order they were put in. The URI is rebuilt from the chosen type and key.
        data.putString("intent_contest_key", "c2");
        data.putString("intent_feed_key", "f1");
        LinkEngine link = new LinkEngine(data);
        assertEquals("feed", link.getType());
        assertEquals("f1", link.getKey());
        assertEquals("belsatro://feed/f1", link.getUri().toString());
    }

    @Test
    public void shopLinkKeepsManageSubscriptionAsABoolean() {
        Bundle data = new LinkEngine("belsatro://shop/club?manage_subscription=true").getData();
        assertEquals("club", data.getString("intent_shop_key"));
        assertTrue(data.getBoolean("manage_subscription"));
    }

    @Test
    public void contestLinkWithoutAKeyStillReadsItsType() {
        // A link with no key still sets the content type, and the key entry stays absent.
        LinkEngine link = new LinkEngine("belsatro://contest");
        assertEquals("contest", link.getData().getString("intent_belsatro_content_type"));
        assertNull(link.getData().getString("intent_contest_key"));
    }
}
