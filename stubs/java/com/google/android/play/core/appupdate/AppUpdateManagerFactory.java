package com.google.android.play.core.appupdate;

import android.content.Context;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

/**
 * Stand-in for Play's in-app update factory (the app store is not on this machine): every create
 * hands out one FakeAppUpdateManager, the served library's own test manager, which reports no
 * update unless a test's own call sets one (setUpdateAvailable).
 */
public final class AppUpdateManagerFactory {
    private static FakeAppUpdateManager manager;

    public static synchronized AppUpdateManager create(Context context) {
        if (manager == null) manager = new FakeAppUpdateManager(context.getApplicationContext());
        return manager;
    }
}
