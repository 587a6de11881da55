/*
 * Indexed access to a native list of points through the held reference: getCount gives the size,
 * and getX or getY read one component of a point.
 */
package ai.movi.ui.drawing;

public
final class Coordinates
    extends NativeObject.Base {

    /* member fns */

    public final float getX(int n) {
        // n goes straight to native code with no range check on this side.
        return getCoordinateX(getNativeRef(), n);
   }

    public final float getY(int n) {
        return getCoordinateY(getNativeRef(), n);
   }

    public final int getCount() {
        return getNumOfCoords(getNativeRef());
   }

    /* construction(s) */

    public Coordinates(long ref) {
        super(ref);
   }

    /* private native fns */

    private final native float getCoordinateX(long ref, int n);
    private final native float getCoordinateY(long ref, int n);

    private final native int getNumOfCoords(long ref);
}
