package app.text;

import belsatro.sdk.core.BelsatroSdk;

/** Reads app strings by resource id. */
public final class TextResources {
    private TextResources() {
    }

    public static String getString(int resId) {
        // Resolved through the SDK rather than through a Context passed in.
        return BelsatroSdk.getStringRes(resId);
    }
}
