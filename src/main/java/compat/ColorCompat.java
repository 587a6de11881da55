package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Reads a color resource for a context. */
public final class ColorCompat {
    private ColorCompat() {
    }

    public static int getColor(Context context, int id) {
        // Goes through ContextCompat so the call also works on API levels before 23.
        return ContextCompat.getColor(context, id);
    }
}
