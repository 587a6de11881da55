package app.sdk.callbacks;

import android.os.Bundle;

/** Restores a saved value from its Bundle (ExoPlayer's Bundleable.Creator). */
public interface g_2 {
    /**
     * Builds a value back from the Bundle that held it; the caller casts the result to the type it
     * expects.
     */
    h_2 e(Bundle bundle);
}
