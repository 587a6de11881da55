/*
 * Stateless singleton of native accessors for tree nodes; each call takes the node reference as an
 * argument instead of holding one. typeOf and animationListFor wrap raw native results in
 * ShapeType and AnimationList.
 */
package ai.movi.ui.drawing;

import ai.movi.internal.utils.MoviFloat2;

public
final class Header {

    private Header() {}

    private final native long getAnimationList(long ref);

    public final AnimationList animationListFor(long ref) {
        return new AnimationList(getAnimationList(ref));
   }

    public final native int getBackgroundColor(long ref);

    public final native long getChild(long ref, int n);

    public final native float getCornerRadius(long ref);

    public final native int getFlags(long ref);

    /**
     * Writes into the two given objects instead of returning a value; TextRenderer reads them as
     * position, then size.
     */
    public final native void getFrame(long ref, MoviFloat2 to1, MoviFloat2 to2);

    public final native int getNumOfChildren(long ref);

    public final native float getOpacity(long ref);

    private final native int getType(long ref);

    public final ShapeType typeOf(long ref) {
        return ShapeType.Companion.fromValue(getType(ref));
   }

    public final native void setSize(long ref, float n, float n1);

    public static final Header instance = new Header();
}
