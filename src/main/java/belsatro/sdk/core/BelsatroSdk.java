package belsatro.sdk.core;

import android.content.Context;

import logging.BasePresenter;

import androidx.core.content.ContextCompat;

import cache.MemoryCache;

import app.archive.MultiTypeWrapper;

import app.callback.PreferenceStore;

/**
 * The main SDK class for the Belsatro SDK
 */
public final class BelsatroSdk extends BasePresenter {

    /**
     * The static helpers below dereference this without a null check, so they throw
     * NullPointerException until an instance is assigned. Only getContext reports the missing
     * instance as IllegalStateException.
     */
    public static BelsatroSdk instance;

    public static boolean getBooleanRes(int res) {
        return instance.appContext.getResources().getBoolean(res);
    }

    public static int getColorRes(int res) {
        return ContextCompat.getColor(instance.appContext, res);
    }

    /**
     * Shorthand for getting a string from context.
     *
     * @param resId string res id
     * @param args  format arguments
     * @return the applied string
     */
    public static String getStringRes(int resId, Object... args) {
        return instance.appContext.getString(resId, args);
    }

    public static int getDimensionRes(int resId) {
        return instance.appContext.getResources().getDimensionPixelSize(resId);
    }

    /**
     * Returns the context passed to the SDK.
     *
     * @return context passed to SDK
     * @throws IllegalStateException if the SDK has not been initialized correctly
     */
    public static Context getContext() {
        // The field is read once into a local, so the null check and the return use the same
        // instance.
        BelsatroSdk instance = BelsatroSdk.instance;
        if (instance == null) {
            throw new IllegalStateException("Belsatro SDK has not been initialized correctly");
        }
        return instance.appContext;
    }

    public final SdkConfig sdkConfig;
    public final StartScreenHelper startScreenHelper = new StartScreenHelper();
    public final MemoryCache memoryCache = new MemoryCache(6);

    public final MultiTypeWrapper executor = new MultiTypeWrapper(14);

    public final UserSession userSession = new UserSession();

    public final ConsentManager consentManager = new ConsentManager();

    public final Context appContext;

    public final PreferenceStore preferences;

    /**
     * SdkConfig and PreferenceStore are built from the given context. The other fields are created
     * with the object and do not depend on it.
     */
    public BelsatroSdk(Context applicationContext) {

        this.appContext = applicationContext;

        this.sdkConfig = new SdkConfig(applicationContext);

        this.preferences = new PreferenceStore(applicationContext);
    }


}
