package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import belsatro.sdk.core.BelsatroSdk;

import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FetchMyImagesRequestTest {

    @Before
    public void setUp() {
        Application app = ApplicationProvider.getApplicationContext();
        BelsatroSdk.instance = new BelsatroSdk(app);
        BelsatroSdk.instance.preferences.putString("belsatro_user_key", "u1");
        // The built request is expected to carry exactly this user key and token.
        BelsatroSdk.instance.userSession.storeAccessToken("token-1");
    }

    @Test
    public void requestCarriesTheUserKeyTheSessionHeadersAndATrailingSlash() {
        // The constructor argument is sent as the next query parameter.
        Request request = new FetchMyImagesRequest("2").getRequestBody();

        assertEquals("u1", request.url().queryParameter("u"));
        assertEquals("2", request.url().queryParameter("next"));
        // The path is passed as the failure message, so a mismatch shows the actual path.
        assertTrue(request.url().encodedPath(), request.url().encodedPath().endsWith("/"));
        assertEquals("Bearer token-1", request.header("Authorization"));
        assertEquals(BelsatroSdk.instance.sdkConfig.getApiKey(), request.header("belsatro-dev-key"));
        // The device token is a signed JWT: header, claims and signature.
        assertEquals(3, request.header("Belsatro-Device-Token").split("\\.").length);
        // This request drops the gzip header the base request adds.
        assertNull(request.header("Accept-Encoding"));
    }
}
