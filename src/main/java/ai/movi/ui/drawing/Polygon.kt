/*
 * Builds either an open polyline or a closed polygon path from coordinates read from the native
 * header. The coordinates and style getters create a fresh wrapper on every access.
 */
package ai.movi.ui.drawing

import ai.movi.ui.componentBase.UIView
import android.content.Context
import android.graphics.Path

internal class Polygon(context: Context, ref: Long)
    : UIView(context, ref)
{
    private external fun getCoordinates(ptr: Long): Long
    private external fun getStyle(ptr: Long): Long
    private val coordinates: Coordinates
        get() = Coordinates(getCoordinates(headerHandle))
    val style: Style
        get() = Style(getStyle(headerHandle))

    /**
     * Expects at least one coordinate, and joins the later points to the first with straight
     * lines.
     */
    private fun appendLines(coordinates: Coordinates, path: Path) {
        with(path) {
            moveTo(coordinates.getX(0), coordinates.getY(0))
            for (i in 1 until coordinates.count) {
                lineTo(coordinates.getX(i), coordinates.getY(i))
            }
        }
    }

    override fun updateCoordinates() {
        // With one coordinate or none, the previous path is kept. Any type other than Shape or
        // Line gets a reset, empty path.
        if (this.coordinates.count > 1) {
            with(path) {
                reset()
                when (type) {
                    ShapeType.Shape -> {
                        appendLines(this@Polygon.coordinates, this)
                        close()
                    }
                    ShapeType.Line -> appendLines(this@Polygon.coordinates, this)
                    else -> {}
                }
            }
        }
    }
}
