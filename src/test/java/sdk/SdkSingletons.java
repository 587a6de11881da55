package sdk;

import android.app.Application;

import app.core.StateHolder;

import belsatro.sdk.core.BelsatroSdk;

import com.belsatro.sdk.db.realm.BelsatroRealm;

/**
 * The SDK singletons a test on a plain Application needs (StudioApplication is not created there):
 * the SDK, the work service and the store, which may be set up once per process.
 */
public final class SdkSingletons {
    private SdkSingletons() {
    }

    public static void setUp(Application app) {
        // The SDK is replaced on every call, while the work service and the store are created only
        // when absent.
        BelsatroSdk.instance = new BelsatroSdk(app);
        if (StateHolder.workService == null) StateHolder.workService = new StateHolder();
        try {
            // getInstance throws IllegalStateException before init, and that serves as the check
            // for whether the store already exists in this process.
            BelsatroRealm.getInstance();
        } catch (IllegalStateException notInitialized) {
            BelsatroRealm.init(app);
        }
    }
}
