/*
 * Read-only wrapper over a native shadow: blur radius, an int color and an x/y offset, each read
 * from native code through the held reference.
 */
package ai.movi.ui.drawing;

import ai.movi.internal.utils.MoviFloat2;

import androidx.annotation.Keep;

public final class Shadow extends NativeObject.Base {

    /* fields/props */


    public final float getBlurRadius2() {
        return getBlurRadius(getNativeRef());
   }
    public final int getColorValue() {
        return getColour(getNativeRef());
   }
    /**
     * Allocates a new MoviFloat2 on every call, built from two separate native reads.
     */
    public final MoviFloat2 getOffset() {
        return new MoviFloat2(getOffsetX(getNativeRef()), getOffsetY(getNativeRef()));
   }

    /* construction(s) */

    @Keep
    public Shadow() {
        super(0L);
   }

    @Keep
    public Shadow(long ref) {
        super(ref);
   }

    /* private native fns */

    private final native float getBlurRadius(long ref);

    private final native int getColour(long ref);

    private final native float getOffsetX(long ref);

    private final native float getOffsetY(long ref);
}
