package com.belsatro.app;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.firebasesync.AppSync;
import app.navigation.DeepLinkRouter;
import app.navigation.PlaceholderRegistrar;
import app.vote.VoteService;
import app.callback.TaggedCallback;
import cache.MemoryCache;
import config.ConfigStore;
import firebase.FirebaseHelper;
import data.loader.CacheFactory;
import belsatro.sdk.core.BelsatroSdk;
import settings.ConfigLoader;
import startup.BaseApplication;
import ui.ActivityClickListener;
import util.StringUtils;
import script.V8Runtime;

public class StudioApplication extends BaseApplication {
    public static final int INITIAL_VALUE = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        // Hand the token based configuration to the SDK.
        setupSdk();

        // Background sync and login session restore.
        initCoreSdkBackend();

        // Components, voting and the anonymous login.
        setupPlaygroundPlatform();

    }

    /**
     * Runs first in onCreate, so the consent manager is set before sync, session restore and login
     * use BelsatroSdk.instance.
     */
    private void setupSdk() {
        // 1. Read the Token from App Resources
        String token = getString(R.string.api_key);

        // 2. Create the shared ConfigStore once.
        if (ConfigStore.instance == null) {
            // An existing instance is kept, so a repeated call never replaces the token already in
            // use.
            ConfigStore.instance = new ConfigStore(token);
        }

        // 3. Provide the ConfigStore to the SDK Configuration
        BelsatroSdk.instance.sdkConfig.consentManager = ConfigStore.instance;

        // 4. The Realtime Database that profiles and content sync with (read as sdkConfig.firebase).
        BelsatroSdk.instance.sdkConfig.firebase = new FirebaseHelper(getString(R.string.firebase_database_url));

    }

    private void initCoreSdkBackend() {
        //Initialize the background sync for the SDK
        String key = CacheFactory.getDefaultKey();
        // With an empty default key, background sync is skipped entirely, but session restore
        // below still runs.
        if (!StringUtils.isEmpty(key)) {
            new AppSync(key).startConnection(ProcessLifecycleOwner.get());
        }

        // Restore any existing login session.
        BelsatroSdk.instance.userSession.checkAccessToken2();
    }

    private void setupPlaygroundPlatform() {
        // Register the app's component implementations on the SDK's factory settings.
        MemoryCache registry = BelsatroSdk.instance.memoryCache;
        registry.placeholderRegistrar = new PlaceholderRegistrar();
        registry.toolbarFactory = new ConfigLoader();
        registry.factory = new DeepLinkRouter();
        v8Runtime = new V8Runtime(0, 0);
        registry.provider = new ActivityClickListener(3);

        // Register the vote listener.
        setupVoting();

        setUpAnonymousUser();
    }

    private void setUpAnonymousUser() {
        // Anonymous login happens only when no session is active, so the restore in
        // initCoreSdkBackend must run before this.
        if (!BelsatroSdk.instance.userSession.isLoggedIn()) {
            CacheFactory.loginAnonymous((code, description, data) -> {
            });
        }
    }

    private void setupVoting() {
        // Listener that the VoteService reads when a vote is not allowed; only its target, this
        // application, is used (for the sign-in notice).
        VoteService.getInstance().listener = new TaggedCallback(this, 0);
    }

}
