package app.font;

import android.graphics.Typeface;

/** Told when a font has been loaded. */
public interface TypefaceCallback {
    /**
     * Receives the font once it has finished loading.
     */
    void onTypefaceLoaded(Typeface typeface);
}
