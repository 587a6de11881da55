package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.core.StateHolder;
import app.net.BelsatroApi;
import app.net.OkWebClient;

import backend.BackendServer;

import belsatro.sdk.core.BelsatroSdk;
import belsatro.sdk.core.UserSession;

import com.belsatro.sdk.db.realm.BelsatroRealm;

import data.loader.CacheFactory;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnonymousLoginTest {
    private BackendServer backend;
    private final AtomicReference<Integer> code = new AtomicReference<>();
    private final AtomicReference<String> description = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        BelsatroSdk.instance = new BelsatroSdk(app);
        if (StateHolder.workService == null) StateHolder.workService = new StateHolder();
        if (OkWebClient.instance == null) OkWebClient.instance = new OkWebClient();
        if (BelsatroApi.instance == null) BelsatroApi.instance = new BelsatroApi();
        try {
            BelsatroRealm.getInstance();
        } catch (IllegalStateException notInitialized) {
            BelsatroRealm.init(app);
        }
        backend = new BackendServer(new File("stubs/backend/seed.json"), new File("src/main/res/values"));
        backend.start(0);
        BelsatroSdk.instance.sdkConfig.apiAddress = "127.0.0.1:" + backend.getPort();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void loginAnonymously(String providerKey) throws InterruptedException {
        BelsatroSdk.instance.preferences.putString("BELSATRO_PROVIDER_KEY", providerKey);
        CacheFactory.loginAnonymous((resultCode, text, data) -> {
            description.set(text);
            code.set(resultCode);
        });
        long deadline = System.currentTimeMillis() + 10_000;
        while (code.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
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

        assertEquals(Integer.valueOf(404), code.get());
        assertEquals("Unknown provider no-such-provider", description.get());
        assertFalse(BelsatroSdk.instance.userSession.isLoggedIn());
    }
}
