package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import app.auth.ui.ContentClickListener;
import app.net.BelsatroApi;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.model.app.BelsatroAppData;
import com.belsatro.sdk.util.engine.BelsatroUtil;
import com.belsatro.sdk.util.engine.SimpleLinkEngine;

import sdk.SdkSingletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import webview.WebViewClientImpl;

/** Links tapped in a web view: the app data's intercept rules, ctype links, share links, tel: and the browser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebInterceptTest {
    /**
     * Rules match by host or by a regex on the link. An action gives an internal URL, a blacklist
     * flag, or a redirect opened in the browser. The last rule has no action.
     */
    private static final String RULES = "{\"key\": \"a\", \"custom_data\": {\"web_intercepts\": ["
            + "{\"id\": \"news\", \"host\": \"app.test\", \"action\": {\"internal_url\": \"belsatro://feed/news\"}},"
            + "{\"id\": \"block\", \"regex\": \"/private/\", \"action\": {\"is_black_list\": true}},"
            + "{\"id\": \"moved\", \"host\": \"old.test\", \"action\": {\"redirect\": \"https://new.test/page\", \"is_open_in_browser\": true}},"
            + "{\"id\": \"quiet\", \"host\": \"quiet.test\"}]}}";
    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        SdkSingletons.setUp(app);
        // Singletons may already be set by an earlier test in the same process; they are kept.
        if (BelsatroApi.instance == null) BelsatroApi.instance = new BelsatroApi();
    }

    private static BelsatroAppData appData() {
        return BelsatroRealm.getGsonParser().fromJson(RULES, BelsatroAppData.class);
    }

    @Test
    public void rulesGiveAnInternalLinkARedirectOrABlock() {
        SimpleLinkEngine engine = new SimpleLinkEngine();
        engine.applyAppData(appData());

        // The feed key comes from the rule's internal URL, and the tapped link's query (ref=mail)
        // is carried into the args.
        Bundle news = engine.getWebIntercept(Uri.parse("https://app.test/latest?ref=mail")).args;
        assertEquals("news", news.getString("intent_feed_key"));
        assertEquals("mail", news.getString("ref"));
        assertEquals("belsatro://undefined", engine.getWebIntercept(Uri.parse("https://x.test/private/1")).args.getString("intent_internal_url"));
        ContentClickListener moved = engine.getWebIntercept(Uri.parse("https://old.test/a?b=1"));
        assertEquals("web", moved.contentType);
        // The redirect replaces scheme, host and path but keeps the tapped link's query (b=1).
        assertEquals("https://new.test/page?b=1", moved.args.getString("intent_url"));
        assertTrue(moved.args.getBoolean("intent_open_in_browser"));
        // A rule without an action, and a link no rule matches, are left to the web view.
        assertNull(engine.getWebIntercept(Uri.parse("https://quiet.test/")));
        assertNull(engine.getWebIntercept(Uri.parse("https://other.test/")));
    }

    @Test
    public void pageLinksStayAppLinksOpenTheirScreens() {
        BelsatroUtil.link().applyAppData(appData());
        WebViewClientImpl client = new WebViewClientImpl(null);
        client.openAllInBrowser = false;

        // false leaves the link to the web view; true means the app handled it.
        assertFalse(client.handleUri(Uri.parse("https://page.test/a")));
        assertTrue(client.handleUri(Uri.parse("https://app.test/latest")));
        // The intercept's args travel to the started screen under "intent_popup_bundle".
        assertEquals("news", shadowOf(app).getNextStartedActivity().getBundleExtra("intent_popup_bundle").getString("intent_feed_key"));
        assertTrue(client.handleUri(Uri.parse("https://page.test/x?ctype=article&ckey=a1")));
        assertEquals("a1", shadowOf(app).getNextStartedActivity().getBundleExtra("intent_popup_bundle").getString("intent_article_key"));
        assertTrue(client.handleUri(Uri.parse("https://page.test/x?ctype=share")));
        // The shared text is the link without its ctype query.
        assertEquals("https://page.test/x", shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(client.handleUri(Uri.parse("tel:123")));
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
        // A blocked link is swallowed: nothing opens.
        assertTrue(client.handleUri(Uri.parse("https://x.test/private/1")));
        assertNull(shadowOf(app).getNextStartedActivity());

        // With patterns, only matching links stay in the web view; the others go out.
        client.urlPatterns.add("page\\.test");
        assertFalse(client.handleUri(Uri.parse("https://page.test/b")));
        assertTrue(client.handleUri(Uri.parse("https://elsewhere.test/")));
    }
}
