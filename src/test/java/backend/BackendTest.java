package backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import app.net.BelsatroApi;
import app.net.OkWebClient;

import belsatro.sdk.core.BelsatroSdk;

import java.io.File;
import java.util.function.BooleanSupplier;

import sdk.SdkSingletons;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Tests of requests against the backend stand-in, started in-process on a free port: the SDK
 * singletons the requests use are set up by hand (a plain Application, not StudioApplication).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public abstract class BackendTest {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        SdkSingletons.setUp(app);
        if (OkWebClient.instance == null) OkWebClient.instance = new OkWebClient();
        if (BelsatroApi.instance == null) BelsatroApi.instance = new BelsatroApi();
        // Relative paths, resolved against the directory the tests run from.
        backend = new BackendServer(new File("stubs/backend/seed.json"), new File("src/main/res/values"));
        // Port 0 lets the system pick a free port; getPort returns the one bound.
        backend.start(0);
        // Host and port only: the URL builders add the scheme and path.
        BelsatroSdk.instance.sdkConfig.apiAddress = "127.0.0.1:" + backend.getPort();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Bounded wait (10 s): requests run on worker threads and report on the main looper. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        // The wait ends silently on timeout, so the caller must still assert the condition.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // idle runs the results reported to the main looper; the sleep gives worker threads
            // time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
