package y1;

import android.os.Bundle;

import java.util.List;

import app.sdk.callbacks.g_2;
import F7.t0_2;

/** Bundle list helpers (ExoPlayer's BundleableUtil). */
public final class F_2 {
    private F_2() {
    }

    /** Restores each Bundle of the list with the creator, in order. */
    public static t0_2 o(g_2 creator, List bundles) {
        t0_2 result = new t0_2();
        // Each element is cast to Bundle, so any other element throws ClassCastException. An empty
        // list gives an empty result.
        for (Object bundle : bundles) {
            result.add(creator.e((Bundle) bundle));
        }
        return result;
    }
}
