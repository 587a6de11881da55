package app.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import app.article.ArticleFragment;
import app.auth3.AuthScreen;
import app.contest.ShopScreen;
import app.core.StateHolder;
import app.feed.FeedFragment;
import app.navigation.DeepLinkRouter;
import app.net.BelsatroApi;
import appkey.AppKeyQrFrame;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;

import image.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContentRoutingTest {
    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        BelsatroSdk.instance = new BelsatroSdk(app);
        // The router set as the memory cache factory is asked before the built-in types, as the
        // studio and my cases show.
        BelsatroSdk.instance.memoryCache.factory = new DeepLinkRouter();
        if (StateHolder.workService == null) StateHolder.workService = new StateHolder();
        if (BelsatroApi.instance == null) BelsatroApi.instance = new BelsatroApi();
        if (ImageLoader.instance == null) ImageLoader.instance = new ImageLoader(app, 1, 1);
    }

    private static Bundle link(String url) {
        Bundle args = new Bundle();
        args.putString("intent_internal_url", url);
        return args;
    }

    @Test
    public void registeredFactoryWinsThenBuiltInTypesThenNothing() {
        assertTrue(ContentPagerAdapter.createContentFragment(app, "studio", link("belsatro://studio/login")) instanceof AuthScreen);
        assertTrue(ContentPagerAdapter.createContentFragment(app, "my", link("belsatro://my/x/apps")) instanceof AppKeyQrFrame);
        // A my link that the router does not match gives null instead of a built-in screen.
        assertNull(ContentPagerAdapter.createContentFragment(app, "my", link("belsatro://my/other")));
        assertTrue(ContentPagerAdapter.createContentFragment(app, "article", link("belsatro://article/a1")) instanceof ArticleFragment);
        // A feed needs no link in its arguments.
        assertTrue(ContentPagerAdapter.createContentFragment(app, "feed", new Bundle()) instanceof FeedFragment);
        assertTrue(ContentPagerAdapter.createContentFragment(app, "shop", link("belsatro://shop/s1")) instanceof ShopScreen);
        // Unknown and null types give null.
        assertNull(ContentPagerAdapter.createContentFragment(app, "no-such-type", new Bundle()));
        assertNull(ContentPagerAdapter.createContentFragment(app, null, new Bundle()));
    }

    @Test
    public void pageWithoutFragmentRetriesOnceWithTheErrorUrl() {
        Bundle args = link("belsatro://no-such-type/s1");
        // The error URL is the fallback used when the requested type yields no fragment.
        args.putString("intent_error_internal_url", "belsatro://article/a2");
        ContentPagerAdapter adapter = new ContentPagerAdapter(new BelsatroScreenActivity(), null, "no-such-type", args);

        // Here position 0 gets the placeholder, and position 1 gets the fragment routed from the
        // error URL.
        assertTrue(adapter.getItem(0) instanceof PlaceholderFragment);
        assertTrue(adapter.getItem(1) instanceof ArticleFragment);
        // The article key a2 comes from the error URL's path and replaces the adapter's arguments.
        assertEquals("a2", adapter.arguments.getString("intent_article_key"));
        // The error URL is used up: a type that fails again gets the placeholder.
        adapter.contentType = "no-such-type";
        assertTrue(adapter.getItem(1) instanceof PlaceholderFragment);
    }
}
