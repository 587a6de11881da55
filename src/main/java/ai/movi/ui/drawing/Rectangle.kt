/*
 * Draws a rounded rectangle at the view's local origin, sized to its frame, using the corner
 * radius from the native header.
 */
package ai.movi.ui.drawing

import ai.movi.ui.componentBase.UIView
import android.content.Context
import android.graphics.RectF
import kotlin.math.min

internal class Rectangle(context: Context, ref: Long)
    : UIView(context, ref)
{
    external private fun getCornerRadius(ptr: Long): Float

    override fun updateCoordinates() {
        val w = frame.size().x
        val h = frame.size().y
        val x = 0f
        val y = 0f

        path.reset()
        // Each corner's bounding box is twice the radius, clamped to the width and height. For
        // example, w=100, h=40 and radius 30 give cornerW 60 and cornerH 40.
        val radius = 2f * getCornerRadius(headerHandle)
        val cornerW = min(w, radius)
        val cornerH = min(h, radius)
        // Each arcTo joins its arc to the previous point with a straight edge.
        path.moveTo(x + 0.5f * cornerW, y)
        path.arcTo(RectF(x + w - cornerW, y, x + w      , y + cornerH), 270f,   90f)
        path.arcTo(RectF(x + w - cornerW, y + h - cornerH, x + w      , y + h), 0f,    90f)
        path.arcTo(RectF(x,     y + h - cornerH, x + cornerW, y + h), 90f, 90f)
        path.arcTo(RectF(x                   , y, x + cornerW, y + cornerH), 180f, 90f)
        path.close()

        this.updateBackgroundScale()
    }
}
