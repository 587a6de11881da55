package account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.net.BelsatroApi;

import backend.BackendTest;

import belsatro.sdk.core.BelsatroSdk;

import org.junit.Test;

public class BadTokenLogoutTest extends BackendTest {
    @Test
    public void aTokenTheServerRejectsSignsOutAUserWhoIsNotAnonymous() throws InterruptedException {
        BelsatroSdk.instance.preferences.putString("belsatro_user_key", "u1");
        // The flag is set to false because this case covers a signed-in user who is not anonymous.
        BelsatroSdk.instance.preferences.putBoolean("belsatro_is_anonymous", false);
        BelsatroSdk.instance.userSession.storeAccessToken("token-the-server-never-issued");
        assertTrue(BelsatroSdk.instance.userSession.isLoggedIn());

        // The rejection arrives asynchronously, so the test waits for the session to end.
        BelsatroApi.getInstance().enqueue(new FetchUserRequest());

        waitFor(() -> !BelsatroSdk.instance.userSession.isLoggedIn());
        assertFalse(BelsatroSdk.instance.userSession.isLoggedIn());
    }
}
