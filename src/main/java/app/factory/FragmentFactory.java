package app.factory;

import android.content.Context;
import android.os.Bundle;

import app.auth.ui.ContentFragment;

/**
 * The app's content fragment factory (BelsatroSdk.memoryCache.factory), asked before the built-in
 * content types; the key is the internal URL's authority and the arguments carry the URL itself.
 */
public abstract class FragmentFactory {

    /**
     * Null for a null key, or when the factory has no fragment for the key.
     */
    public final ContentFragment create(Context context, String key, Bundle args) {
        // A null key never reaches createScreen, so implementations need not check for it.
        if (key == null) return null;
        return createScreen(context, key, args);
    }

    /**
     * Return null for a key this factory does not handle.
     */
    public abstract ContentFragment createScreen(Context context, String key, Bundle args);
}
