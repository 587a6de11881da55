/*
 * Read-only wrapper over a native style holding background pixels, fill colors, gradient geometry
 * and stroke settings. Each public getter passes the held reference to a private native method.
 * The stroke pattern is converted with fromInteger, and the gradient start and end are written
 * into two MoviFloat2 objects owned by the instance.
 */
package ai.movi.ui.drawing;

import ai.movi.internal.utils.MoviFloat2;

public final class Style extends NativeObject.Base {

    private final native int[] getBackgroundData(long ref);

    private final native int getBackgroundHeight(long ref);

    private final native int getBackgroundWidth(long ref);

    private final native int[] getFillColors(long ref);

    private final native void getGradientEnd(long ref, MoviFloat2 to);

    private final native float[] getGradientLocations(long ref);

    private final native void getGradientStart(long ref, MoviFloat2 to);

    private final native int getNumOfFillColors(long ref);

    private final native int getStrokeColor(long ref);

    private final native float getStrokeEnd(long ref);

    private final native int getStrokePattern(long ref);

    private final native float getStrokeStart(long ref);

    private final native float getStrokeWidth(long ref);

    public final int[] getBackgroundData2() {
        return getBackgroundData(getNativeRef());
   }

    public final int getBackgroundHeight2() {
        return getBackgroundHeight(getNativeRef());
   }

    public final int getBackgroundWidth2() {
        return getBackgroundWidth(getNativeRef());
   }

    public final int[] getFillColors2() {
        return getFillColors(getNativeRef());
   }

    /**
     * Reused by every getGradientEnd2 call, so each call overwrites the object returned by the
     * previous one. A caller that keeps a result and calls again ends up with two variables
     * pointing at the same, updated point, so a value that must persist needs its own copy.
     */
    private final MoviFloat2 gradientEnd;

    public final MoviFloat2 getGradientEnd2() {
        getGradientEnd(getNativeRef(), gradientEnd);
        return gradientEnd;
   }

    public final float[] getGradientLocations2() {
        return getGradientLocations(getNativeRef());
   }

    /**
     * Shared across getGradientStart2 calls in the same way, so each call overwrites the previous
     * result.
     */
    private final MoviFloat2 gradientStart;

    public final MoviFloat2 getGradientStart2() {
        getGradientStart(getNativeRef(), gradientStart);
        return gradientStart;
   }

    public final int getNumOfFillColors2() {
        return getNumOfFillColors(getNativeRef());
   }

    public final int getStrokeColor2() {
        return getStrokeColor(getNativeRef());
   }

    public final float getStrokeEnd2() {
        return getStrokeEnd(getNativeRef());
   }

    public final StrokePattern getStrokePattern2() {
        return StrokePattern.Companion.fromInteger(getStrokePattern(getNativeRef()));
   }

    public final float getStrokeStart2() {
        return getStrokeStart(getNativeRef());
   }

    public final float getStrokeWidth2() {
        return getStrokeWidth(getNativeRef());
   }

    /* construction(s) */

    public Style(long ref) {
        super(ref);
        // Both point objects are created once, after the base constructor, and live as long as
        // this Style.
        this.gradientEnd = new MoviFloat2(0f, 0f);
        this.gradientStart = new MoviFloat2(0f, 0f);
   }
}
