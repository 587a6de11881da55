/*
 * Abstract view group that places each child at the x, y, width and height stored in its
 * LayoutParams, with no flow or alignment. onMeasure sizes the group from its minimum size plus
 * padding, within the parent's constraints. It then passes exact specs of that size to
 * measureChildren. onLayout ignores the measured child sizes and places children straight from
 * their params, so every child must carry AbsoluteLayout.LayoutParams or the cast fails.
 */
package ai.movi.internal.viewAnimator

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.annotation.Keep

import kotlin.math.min

@Keep
abstract class AbsoluteLayout : ViewGroup {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * EXACTLY forces the spec size, AT_MOST caps the desired size at it, and UNSPECIFIED keeps the
     * desired size, e.g. desired 120 under AT_MOST 100 gives 100.
     */
    private fun measureDimension(desiredSize: Int, measureSpec: Int): Int {
        var result: Int = desiredSize
        val specMode = MeasureSpec.getMode(measureSpec)
        val specSize = MeasureSpec.getSize(measureSpec)
        if (specMode === MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize
        } else if (specMode === MeasureSpec.AT_MOST) {
            // Use the smallest between desired and possible
            result = min(desiredSize, specSize)
        }
        return result
    }

    /**
     * Children added without params get a zero-size box at (0, 0), so they take no area until
     * given real params.
     */
    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return LayoutParams(0, 0, 0, 0)
    }

    /**
     * The group's own bounds are not consulted. Each child spans x to x + width and y to y +
     * height, e.g. x 10 with width 50 covers 10 to 60.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as LayoutParams
            child.layout(lp.x, lp.y, lp.x + lp.width, lp.y + lp.height)
        }
    }

    /**
     * The desired size ignores the children, so under UNSPECIFIED the group does not grow to fit
     * them.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth: Int = suggestedMinimumWidth + paddingLeft + paddingRight
        val desiredHeight: Int = suggestedMinimumHeight + paddingTop + paddingBottom
        val width: Int = measureDimension(desiredWidth, widthMeasureSpec)
        val height: Int = measureDimension(desiredHeight, heightMeasureSpec)
        setMeasuredDimension(width, height)
        measureChildren(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
    }

    /**
     * <p>Per-child layout information associated with AbsoluteLayout.</p>
     */
    class LayoutParams(
        /**
         * The horizontal, or X, location of the child within the view group.
         */
        var x: Int,
        /**
         * The vertical, or Y, location of the child within the view group.
         */
        var y: Int, width: Int, height: Int
    ) :
        ViewGroup.LayoutParams(
            width,
            height
        ) {
        /**
         * Builds params from LayoutProps by passing each of x, y, width and height through
         * LayoutUnits.Converter.convert.
         */
        constructor(props: LayoutProps) : this(
            LayoutUnits.Converter.convert(props.x),
            LayoutUnits.Converter.convert(props.y),
            LayoutUnits.Converter.convert(props.width),
            LayoutUnits.Converter.convert(props.height)
        )
    }
}
