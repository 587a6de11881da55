/*
 * Base application class that, on creation, builds credentials from three string resources and
 * passes them, together with a system-error listener, to Movi.I. It then registers itself as an
 * observer of the process lifecycle. When the app goes to the background it calls Movi.L, and when
 * it returns it calls Movi.J. onTerminate calls Movi.K after the superclass has finished its own
 * teardown.
 */
package com.belsatro.app.studio.movi;

import ai.movi.Movi;
import ai.movi.MoviError;
import ai.movi.b0_2;
import ai.movi.e_2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import logging.Logger2;
import com.belsatro.studio.BelsatroStudioApplication;
import com.belsatro.studio.R;

import java.util.concurrent.ExecutionException;

public abstract class MoviHelperApplication extends BelsatroStudioApplication implements LifecycleObserver {

    private static final String TAG = "MoviHelper";

    /**
     * Passed to Movi.I in initMovi. The three listed values of d() each log at debug level with
     * their own wording, and any other value falls through the switch without output.
     */
    private final b0_2 moviSystemErrorListener = new b0_2() {
        @Override
        public void onSystemErrorProduced(MoviError moviError) {
            switch (moviError.d()) {
                case FATAL:
                    Logger2.d(TAG, "Fatal Movi system error occurred: %s", moviError.c());
                    break;
                case BLOCKER:
                    Logger2.d(TAG, "Blocking Movi system error occurred: %s", moviError.c());
                    break;
                case MINOR:
                    Logger2.d(TAG, "Minor Movi system error occurred: %s", moviError.c());
                    break;
            }
        }
    };

    public void initMovi() {
        final String customerId = getString(R.string.movi_customer_id);
        final String licenseId = getString(R.string.movi_license_id);
        final String secret = getString(R.string.movi_secret);
        final e_2 moviCredentials = new e_2(customerId, licenseId, secret);
        Movi.I(this, moviCredentials, moviSystemErrorListener);
        // The observer is added only after Movi.I has been called, so the pause and resume
        // callbacks below cannot run before it. Because this is the process lifecycle, ON_PAUSE
        // and ON_RESUME track the app as a whole rather than a single activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs once per process, so initialisation and observer registration
        // also happen once, after the superclass setup.
        initMovi();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onEnterBackground() throws InterruptedException, ExecutionException {
        Movi.L();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onEnterForeground() throws InterruptedException, ExecutionException {
        Movi.J();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Movi.K();
    }
}
