package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Resolves colour resource ids with the context's theme. */
public final class ContextColors {
    private ContextColors() {
    }

    public static int getColor(Context context, int colorRes) {
        // Throws Resources.NotFoundException for an id that is not a colour resource.
        return ContextCompat.getColor(context, colorRes);
    }
}
