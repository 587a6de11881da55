/*
 * Read-only wrapper over a native animation list. Each getter passes the held reference to native
 * code and returns the Animation array, its count or a float repeat count.
 */
package ai.movi.ui.drawing;

public final class AnimationList extends NativeObject.Base {

    /* fields/props */

    public final Animation[] getAnimations2() {
        return getAnimations(getNativeRef());
   }
    public final float getRepeatCount() {
        return getAnimationsRepeatCount(getNativeRef());
   }
    public final int getAnimationCount() {
        return getNumOfAnimations(getNativeRef());
   }


    /* construction(s) */

    public AnimationList(long ref) {
        super(ref);
   }

    /* private native fns */

    private final native Animation[] getAnimations(long ref);

    private final native float getAnimationsRepeatCount(long ref);

    private final native int getNumOfAnimations(long ref);
}
