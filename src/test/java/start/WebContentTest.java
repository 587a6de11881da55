package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import app.auth.ui.ContentClickListener;
import app.auth.ui.WebFragment;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.activity.web.BelsatroCCT;
import com.belsatro.sdk.activity.web.BelsatroTWA;

import org.junit.Test;

/**
 * J19: a web link shows its page in the in-app web view, where an app link matching the app
 * data's intercept rule opens the app's screen; browser links go to another app, twa and cct links
 * to their activities.
 */
public class WebContentTest extends StartHost {
    @Test
    public void webViewInterceptsBrowserTwaAndCct() {
        Application app = ApplicationProvider.getApplicationContext();
        BelsatroScreenActivity screen = (BelsatroScreenActivity) launch("belsatro://web/?url=https%3A%2F%2Fbelsatro.example%2Fharbour");
        assertTrue(idleUntil(() -> screen.currentFragment instanceof WebFragment, 5_000));
        WebFragment web = (WebFragment) screen.currentFragment;
        // The url query reaches the web view decoded; the link carries it percent-encoded.
        assertEquals("https://belsatro.example/harbour", shadowOf(web.webEmbedView.getWebView()).getLastLoadedUrl());
        // A tapped link: the page's own links stay, the intercepted app link opens the feed.
        assertFalse(web.webEmbedView.getWebViewClient().shouldOverrideUrlLoading(web.webEmbedView.getWebView(), "https://belsatro.example/pier"));
        assertTrue(web.webEmbedView.getWebViewClient().shouldOverrideUrlLoading(web.webEmbedView.getWebView(), "https://app.belsatro.example/latest"));
        // The intercepted link started the feed screen, and its intent is taken off Robolectric's
        // queue here.
        assertEquals("news", shadowOf(app).getNextStartedActivity().getBundleExtra("intent_popup_bundle").getString("intent_feed_key"));

        // The device's browser takes the browser link.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        // Robolectric's package manager resolves nothing by default; this registers a browser for
        // the VIEW and BROWSABLE intent of exactly this URL.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://belsatro.example/harbour")).addCategory(Intent.CATEGORY_BROWSABLE), browser);
        ContentClickListener.newInstance("belsatro://browser/?url=https%3A%2F%2Fbelsatro.example%2Fharbour").open();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://belsatro.example/harbour", view.getDataString());

        // The twa and cct links start explicit intents to the app's own activities, with the plain
        // URL as an extra.
        ContentClickListener.newInstance("belsatro://twa/?url=https%3A%2F%2Fbelsatro.example%2Fharbour").open();
        Intent twa = shadowOf(app).getNextStartedActivity();
        assertEquals(BelsatroTWA.class.getName(), twa.getComponent().getClassName());
        assertEquals("https://belsatro.example/harbour", twa.getStringExtra("intent_url"));
        ContentClickListener.newInstance("belsatro://cct/?url=https%3A%2F%2Fbelsatro.example%2Fharbour").open();
        Intent cct = shadowOf(app).getNextStartedActivity();
        assertEquals(BelsatroCCT.class.getName(), cct.getComponent().getClassName());
        assertEquals("https://belsatro.example/harbour", cct.getStringExtra("intent_url"));
    }
}
