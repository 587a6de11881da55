package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.BackendTest;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;

import data.loader.CacheFactory;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class AnonymousLoginTest extends BackendTest {
    /**
     * The callback may run on another thread, and a null code means no answer has come yet.
     */
    private final AtomicReference<Integer> code = new AtomicReference<>();
    private final AtomicReference<String> description = new AtomicReference<>();

    private void loginAnonymously(String providerKey) throws InterruptedException {
        // The provider key is read from preferences at login, so it is written before the call.
        BelsatroSdk.instance.preferences.putString("BELSATRO_PROVIDER_KEY", providerKey);
        CacheFactory.loginAnonymous((resultCode, text, data) -> {
            description.set(text);
            code.set(resultCode);
        });
        waitFor(() -> code.get() != null);
    }

    @Test
    public void knownProviderSignsInAnAnonymousUser() throws InterruptedException {
        loginAnonymously("local");

        assertEquals(Integer.valueOf(0), code.get());
        assertTrue(BelsatroSdk.instance.userSession.isLoggedIn());
        assertTrue(UserSession.isAnonymous());
    }

    @Test
    public void errorBodyOfARejectedLoginReachesTheCallback() throws InterruptedException {
        loginAnonymously("no-such-provider");

        // A rejected login hands the HTTP status and the server's error text to the callback, and
        // it leaves the session logged out.
        assertEquals(Integer.valueOf(404), code.get());
        assertEquals("Unknown provider no-such-provider", description.get());
        assertFalse(BelsatroSdk.instance.userSession.isLoggedIn());
    }
}
