package com.belsatro.sdk.db.realm.model.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;

import androidx.test.core.app.ApplicationProvider;

import app.article.ArticleFragment;
import app.auth.ui.ContentFragment;
import app.core.StateHolder;
import app.net.BelsatroApi;

import belsatro.sdk.core.BelsatroSdk;

import image.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TargetFrameRoutingTest {

    @Test
    public void typeWithoutFragmentRetriesOnceWithTheErrorUrl() {
        Application app = ApplicationProvider.getApplicationContext();
        BelsatroSdk.instance = new BelsatroSdk(app);
        if (StateHolder.workService == null) StateHolder.workService = new StateHolder();
        if (BelsatroApi.instance == null) BelsatroApi.instance = new BelsatroApi();
        if (ImageLoader.instance == null) ImageLoader.instance = new ImageLoader(app, 1, 1);
        Bundle extras = new Bundle();
        extras.putString("intent_internal_url", "belsatro://no-such-type/s1");
        extras.putString("intent_error_internal_url", "belsatro://article/a3");

        // The unknown type has no fragment, so routing retries once with the error URL: an
        // article, key a3.
        ContentFragment frame = BelsatroNavigationData.getTargetFrame(app, extras);

        assertTrue(frame instanceof ArticleFragment);
        assertEquals("a3", frame.getArguments().getString("intent_article_key"));
        // Only the internal URL is reset. The second call differs just in the error URL that was
        // used up.
        extras.putString("intent_internal_url", "belsatro://no-such-type/s1");
        assertNull("the error URL is used up", BelsatroNavigationData.getTargetFrame(app, extras));
    }
}
