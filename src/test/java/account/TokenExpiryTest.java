package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import backend.BackendTest;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;

import data.loader.CacheFactory;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/**
 * The access token is refreshed only when it ends within a day; a refresh the server refuses signs
 * the user out.
 */
public class TokenExpiryTest extends BackendTest {
    private final UserSession session() {
        return BelsatroSdk.instance.userSession;
    }

    @Before
    public void signInAnonymously() throws InterruptedException {
        BelsatroSdk.instance.preferences.putString("BELSATRO_PROVIDER_KEY", "local");
        AtomicBoolean done = new AtomicBoolean();
        // Sign-in finishes on a callback, and the flag lets the test wait for it before asserting.
        CacheFactory.loginAnonymous((code, text, data) -> done.set(true));
        waitFor(done::get);
        assertTrue(session().isLoggedIn());
    }

    /** A token of the stand-in's shape for the signed-in user that ends in the given seconds. */
    private String tokenEndingIn(long seconds) throws Exception {
        // exp is in seconds since the epoch, hence the division by 1000. For example, 3600 puts
        // exp one hour ahead.
        String claims = new JSONObject().put("sub", UserSession.getUserKey()).put("exp", System.currentTimeMillis() / 1000 + seconds).toString();
        // The claims segment is URL-safe base64 without padding or line breaks, as JWT segments
        // use. The signature segment is left empty.
        String token = "e30." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".";
        // Registering the token in the backend table makes the server accept it for this user.
        backend.table("access_tokens").addProperty(token, UserSession.getUserKey());
        session().storeAccessToken(token);
        return token;
    }

    @Test
    public void tokenWithDaysLeftIsKept() throws Exception {
        String token = tokenEndingIn(3 * 24 * 3600);
        session().checkAccessToken2();
        // No state change is expected when the token is kept, so the test waits a fixed number of
        // rounds instead.
        for (int i = 0; i < 25; i++) waitFor(() -> true);
        assertEquals(token, session().getAccessToken());
    }

    @Test
    public void tokenEndingWithinADayIsRefreshed() throws Exception {
        String token = tokenEndingIn(3600);
        session().checkAccessToken2();
        waitFor(() -> !token.equals(session().getAccessToken()));
        assertNotEquals(token, session().getAccessToken());
        // The new token must be one the backend issued, not just any different value.
        assertTrue(backend.table("access_tokens").has(session().getAccessToken()));
        assertTrue(session().isLoggedIn());
    }

    @Test
    public void refusedRefreshSignsOut() throws Exception {
        tokenEndingIn(3600);
        session().storeRefreshToken("refresh-token-the-server-never-issued");
        session().checkAccessToken2();
        waitFor(() -> !session().isLoggedIn());
        assertFalse(session().isLoggedIn());
    }

    @Test
    public void refreshWithNoStoredRefreshTokenSignsOut() throws Exception {
        tokenEndingIn(3600);
        // With no stored refresh token the refresh cannot happen, and that must also sign the user
        // out.
        BelsatroSdk.instance.preferences.putString("belsatro_user_refresh_token", null);
        session().checkAccessToken2();
        waitFor(() -> !session().isLoggedIn());
        assertFalse(session().isLoggedIn());
    }
}
