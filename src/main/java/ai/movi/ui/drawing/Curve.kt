/*
 * Rebuilds a path of cubic Bézier segments from native coordinate data. The path starts at the
 * native start point, and each segment ends at the next coordinate.
 */
package ai.movi.ui.drawing

import ai.movi.ui.componentBase.UIView
import android.content.Context

internal class Curve(context: Context, ref: Long)
    : UIView(context, ref)
{
    private external fun getCoords(ptr: Long): Long
    private external fun getCtrlPoints(ptr: Long): Long
    private external fun getStartCoordX(ptr: Long): Float
    private external fun getStartCoordY(ptr: Long): Float

    private val coords = Coordinates(getCoords(headerHandle))
    private val ctrlPoints = Coordinates(getCtrlPoints(headerHandle))

    override fun updateCoordinates() {
        coords.update(getCoords(headerHandle))
        ctrlPoints.update(getCtrlPoints(headerHandle))
        path.reset()
        path.moveTo(getStartCoordX(headerHandle), getStartCoordY(headerHandle))
        // Segment i uses control points 2i and 2i+1, so with two coordinates the control points
        // used are 0 and 1, then 2 and 3.
        for (i in 0 until coords.count) {
            path.cubicTo(ctrlPoints.getX(2*i), ctrlPoints.getY(2*i),
                         ctrlPoints.getX(2*i + 1),ctrlPoints.getY(2*i + 1),
                         coords.getX(i),coords.getY(i))
        }
    }
}
