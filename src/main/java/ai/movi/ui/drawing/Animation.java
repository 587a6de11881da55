/*
 * Read-only view of a native animation, identified by the reference held in NativeObject.Base.
 * Each getter queries native code on every call. The type and timing getters convert raw integers
 * to AnimationProperty and EasingType through fromValue.
 */
package ai.movi.ui.drawing;

import androidx.annotation.Keep;

public final class Animation extends NativeObject.Base {

    /* fields/props */


    public final AnimationProperty getAnimationType2() {
        return AnimationProperty.Companion.fromValue(getAnimationType(getNativeRef()));
   }
    public final float getDuration() {
        return getDurationSeconds(getNativeRef());
   }
    public final float getNewValue2() {
        return getNewValue(getNativeRef());
   }


    public final float getStartTime() {
        return getStartTimeSeconds(getNativeRef());
   }

    public final EasingType getTimingFunction2() {
        return EasingType.Companion.fromValue(getTimingFunction(getNativeRef()));
   }

    /* construction(s) */

    @Keep
    public Animation() {
        // The no-argument form starts with reference 0.
        super(0L);
   }

    @Keep
    public Animation(long ref) {
        super(ref);
   }

    /* private native fns */

    private final native int getAnimationType(long ref);

    private final native float getDurationSeconds(long ref);

    private final native float getNewValue(long ref);

    private final native float getStartTimeSeconds(long ref);

    private final native int getTimingFunction(long ref);
}
