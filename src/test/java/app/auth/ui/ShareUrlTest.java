package app.auth.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import sdk.SdkSingletons;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The text a share hands to the system: the link's url without its ctype=share marker, after any share text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareUrlTest {
    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        SdkSingletons.setUp(app);
    }

    private Intent share(ContentClickListener click) {
        Intent intent = click.buildIntent(app, true);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        return intent;
    }

    @Test
    public void markerIsRemovedWhereverItStandsAndTextComesFirst() {
        assertEquals("https://x.test/a?id=1", share(ContentClickListener.newInstance("belsatro://SHARE/?url=https%3A%2F%2Fx.test%2Fa%3Fid%3D1%26ctype%3Dshare"))
                .getStringExtra(Intent.EXTRA_TEXT));

        ContentClickListener withText = new ContentClickListener();
        withText.contentType = "share";
        withText.args.putString("intent_share_url", "https://x.test/b?ctype=share");
        withText.args.putString("intent_share_text", "Look at this");
        // The share text comes first, then a newline, then the url. A marker that is the only
        // parameter takes its ? with it.
        assertEquals("Look at this\nhttps://x.test/b", share(withText).getStringExtra(Intent.EXTRA_TEXT));

        ContentClickListener empty = new ContentClickListener();
        empty.contentType = "share";
        // With neither a url nor text, no extra text is set at all.
        assertNull(share(empty).getStringExtra(Intent.EXTRA_TEXT));
    }
}
