/*
 * Draws a shape view whose frame, style, opacity, corner radius, animations and text/font hooks
 * are read through Header.instance and MoviUICore using headerHandle. Callers invoke update(),
 * which reads a flag word for the handle, runs only the refresh steps whose bits are set and then
 * invalidates. Subclasses build path and override the empty hooks. The style turns into up to
 * three Paints (fill, stroke, shadow), and onDraw applies them to path in that order. Stroke
 * trimming and dash patterns are DashPathEffects that are rebuilt whenever the
 * strokeStart/strokeEnd values change, including when ObjectAnimators drive the @Keep setters by
 * property name.
 */
package ai.movi.ui.componentBase

import ai.movi.internal.utils.MoviFrame
import ai.movi.ui.MoviUICore
import ai.movi.ui.drawing.AnimationType
import ai.movi.ui.drawing.Arc
import ai.movi.ui.drawing.EasingType
import ai.movi.ui.drawing.Header
import ai.movi.ui.drawing.ShapeType
import ai.movi.ui.drawing.StrokePattern
import ai.movi.ui.drawing.Style

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathEffect
import android.graphics.PathMeasure
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.annotation.Keep

import display.Density
import easing.BezierInterpolators

import java.nio.IntBuffer

import kotlin.math.PI
import kotlin.math.max

/**
 * Extends ViewGroup so child UIViews can be nested with addChild. Children are not clipped, so
 * scaled or translated content may draw outside this view's bounds.
 */
internal abstract class UIView : ViewGroup {

    /**
     * Key for every Header.instance and MoviUICore lookup. It is fixed at construction, and both
     * constructors default it to 0L.
     */
    internal val headerHandle: Long

    /**
     * Installed as the view background in init. update() sets its color and corner radius, so
     * those stay separate from the path paints.
     */
    private val gradientBackground = GradientDrawable()

    internal var viewListener: UIViewListener? = null

    /**
     * Resolved once from the handle at construction and never refreshed afterwards.
     */
    protected val type: ShapeType

    /**
     * Holds the size and position that update() fills in when bit 0x1 is set. Measuring,
     * translation, gradient coordinates and background scaling all read it.
     */
    protected var frame = MoviFrame()

    private var strokePaint: Paint? = null

    private var fillPaint: Paint? = null

    // Create a lightweight shadow.
    private var shadowPaint: Paint? = null

    /**
     * Shape outline shared by the fill, stroke and shadow passes. Subclasses build it, and a child
     * may append its own path into its parent's path when bit 0x200 is set.
     */
    protected var path = Path()

    /**
     * Trim fractions along the path length, where 0 is the path start and 1 is its end. The
     * defaults 0 and 1 mean the whole stroke is visible.
     */
    private var strokeEndValue = 1f
    private var strokeStartValue = 0f

    /**
     * Reused destination for the translated copy of path, so drawShadow does not allocate a Path
     * on every frame.
     */
    private var shadowPath = Path()

    /**
     * May be null. Every style-dependent method runs inside style?.apply and does nothing without
     * a style.
     */
    private val style: Style?

    constructor(context: Context, headerHandle: Long = 0L) : super(context) {
        // Both constructors repeat the same three lookups because headerHandle and type are vals
        // that must be assigned in each constructor.
        this.headerHandle = headerHandle
        type = Header.instance.typeOf(headerHandle)
        style = MoviUICore.fetchStyle(headerHandle)
    }

    constructor(context: Context, attributeSet: AttributeSet, headerHandle: Long = 0L) : super(context, attributeSet) {
        this.headerHandle = headerHandle
        type = Header.instance.typeOf(headerHandle)
        style = MoviUICore.fetchStyle(headerHandle)
    }

    /**
     * Runs before either constructor body, so the background drawable is already in place when the
     * handle lookups happen.
     */
    init {
        background = gradientBackground
        clipChildren = false
    }

    /**
     * Builds one AnimatorSet that plays all of the header's animations together. Each animation
     * entry can produce one or two ObjectAnimators; SCALE produces one for X and one for Y.
     * Nothing happens when animationCount is 0.
     */
    private fun addAnimations(flags: Int) {
        Header.instance.animationListFor(headerHandle).let { animations ->
            if (animations.animationCount > 0) {

                val set = AnimatorSet()
                var animatorList = mutableListOf<Animator>()

                animations.animations2.forEach {

                    // Target value of the animated property. Each animator starts from the current
                    // value, and the scale animators always start at 1.
                    val number = it.newValue2

                    val animView = it.animationType2

                    val animatorArray = when (animView) {
                        AnimationType.OPACITY -> {
                            arrayOf(ObjectAnimator.ofFloat(this, View.ALPHA, this.alpha, number))
                        }

                        AnimationType.X_POSITION -> {
                            arrayOf(ObjectAnimator.ofFloat(this, View.TRANSLATION_X, frame.position.x, number))
                        }

                        AnimationType.Y_POSITION -> {
                            arrayOf(ObjectAnimator.ofFloat(this, View.TRANSLATION_Y, frame.position.y, number))
                        }

                        AnimationType.HORIZONTAL_SCALE -> {
                            arrayOf(ObjectAnimator.ofFloat(this, View.SCALE_X, 1F, number))
                        }

                        AnimationType.VERTICAL_SCALE -> {
                            arrayOf(ObjectAnimator.ofFloat(this, View.SCALE_Y, 1F, number))
                        }

                        AnimationType.SCALE -> {
                            arrayOf(
                                ObjectAnimator.ofFloat(this, View.SCALE_X, 1F, number),
                                ObjectAnimator.ofFloat(this, View.SCALE_Y, 1F, number)
                            )
                        }
                        // ObjectAnimator resolves the name "strokeStart" to setStrokeStart by
                        // reflection. That is why the setter is annotated @Keep and must keep its
                        // name.
                        AnimationType.STROKE_START -> {
                            arrayOf(ObjectAnimator.ofFloat(this, cStrokeStart, strokeStartValue, number))
                        }

                        AnimationType.STROKE_END -> {
                            arrayOf(ObjectAnimator.ofFloat(this, cStrokeEnd, strokeEndValue, number))
                        }
                    }

                    for (anim in animatorArray) {
                        // Header times are in seconds and Animator expects milliseconds. For
                        // example, a duration of 0.25 becomes 250 and a start time of 1.5 becomes
                        // a 1500 delay.
                        anim.duration = (it.duration * 1000).toLong()
                        anim.startDelay = (it.startTime * 1000).toLong()
                        when (it.timingFunction2) {
                            EasingType.LINEAR -> {
                                anim.interpolator = LinearInterpolator()
                            }

                            // Other easing types fall to the empty else branch and keep the
                            // animator's default interpolator.
                            EasingType.EASE_IN -> {
                                anim.interpolator =
                                    BezierInterpolators.cubicBezier(0.42f, 0.0f, 1.0f, 1.0f)
                            }

                            EasingType.EASE_OUT -> {
                                anim.interpolator =
                                    BezierInterpolators.cubicBezier(0.0f, 0.0f, 0.58f, 1.0f)
                            }

                            else -> {
                            }
                        }
                        // Kept in a separate list so all animators are added to the set in one
                        // playTogether call after the loop.
                        animatorList.add(anim)
                    }
                }

                if (animations.repeatCount == kotlin.jvm.internal.h_2.a.a()) {
                    // Restart the whole set each time it ends, unless it was cancelled
                    set.addListener(LoopingAnimatorListener())
                }

                // When bit 0x100 is set in the same flags, the view asks its listener to delete it
                // once the set ends.
                if ((flags and 0x100) != 0) {
                    set.addListener(object : AnimatorListenerAdapter() {

                        // Let the view listener delete this UIView once the animation ends.
                        override fun onAnimationEnd(animation: Animator) {
                            viewListener?.deleteUIView(this@UIView)
                        }
                    })
                } else {
                    set.addListener(object : AnimatorListenerAdapter() {

                        override fun onAnimationEnd(animation: Animator) {
                            // Otherwise the view snaps back to its frame position and unit scale
                            // at the end. Alpha and stroke trim keep their final animated values.
                            translationX = frame.position.x
                            translationY = frame.position.y

                            scaleX = 1f
                            scaleY = 1f
                        }
                    })
                }

                set.playTogether(animatorList)
                // Starts immediately, and each child animator still honors its own startDelay.
                set.start()
            }
        }
    }

    /**
     * Copies stroke width, color and trim values from the style, then picks the fill. Image data
     * takes precedence over a single color, a gradient or transparency. The dash pattern is
     * changed only when bit 0x800 is set, and the shadow is switched on or off from bit 0x400.
     */
    protected open fun updateStyle(flags: Int) {
        style?.apply {
            setStrokeWidth(strokeWidth2)
            setStrokeColor(strokeColor2)
            strokeStartValue = strokeStart2
            strokeEndValue = strokeEnd2

            val numStops = numOfFillColors2
            val colors = fillColors2
            val imageData = backgroundData2

            // The bitmap shader is created only while fillPaint is still null. A later call with
            // image data leaves the existing fill paint as it is.
            imageData?.let {
                if (fillPaint == null) {
                    val bitmap =
                        Bitmap.createBitmap(backgroundWidth2, backgroundHeight2, Bitmap.Config.ARGB_8888)
                    bitmap.setHasAlpha(true)
                    // The buffer is read as one int per pixel in ARGB_8888, so it must hold at
                    // least backgroundWidth2 times backgroundHeight2 values.
                    bitmap.copyPixelsFromBuffer(IntBuffer.wrap(it))

                    val shader = BitmapShader(
                        bitmap,
                        Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP
                    )

                    fillPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
                    fillPaint!!.style = Paint.Style.FILL
                    fillPaint!!.shader = shader
                    fillPaint!!.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)

                    // Scales the bitmap to the current frame size right after the shader is
                    // attached.
                    updateBackgroundScale()
                }
            } ?: run {
                if (numStops == 1) {
                    setFillColor(colors[0])
                } else if (numStops >= 2) {
                    val start = gradientStart2
                    val end = gradientEnd2
                    val locations = gradientLocations2

                    // Gradient endpoints are fractions of the frame. For example, start (0, 0.5)
                    // and end (1, 0.5) on a 200x100 frame give a horizontal line from (0,50) to
                    // (200,50). This relies on frame having been refreshed first.
                    val startX = start.x * frame.size.x
                    val startY = start.y * frame.size.y
                    val endX = end.x * frame.size.x
                    val endY = end.y * frame.size.y

                    val shader =
                        LinearGradient(startX, startY, endX, endY, colors, locations, Shader.TileMode.CLAMP)

                    if (fillPaint == null) fillPaint = createPaint(Paint.Style.FILL, true)
                    fillPaint?.shader = shader
                } else {
                    // With no color stops, the fill becomes fully transparent instead of removing
                    // the paint.
                    setFillColor(Color.TRANSPARENT)
                }
            }

            if ((flags and 0x800) != 0) {
                setStrokePattern(strokePattern2)
            }

            setStrokeShadow((flags and 0x400) != 0)
        }
    }

    protected open fun updateText() {}

    protected open fun updateFont() {}

    protected open fun updateFrame() {}

    /**
     * Maps the bitmap onto the frame through the shader's local matrix. For example, a 50x50 image
     * on a 200x100 frame is scaled by 4 horizontally and 2 vertically.
     */
    protected fun updateBackgroundScale() {
        style?.apply {
            val backgroundWidth = backgroundWidth2.toFloat()
            val backgroundHeight = backgroundHeight2.toFloat()
            val scaleX = frame.size.x / backgroundWidth
            val scaleY = frame.size.y / backgroundHeight

            val scaleMatrix = Matrix().apply {
                setScale(scaleX, scaleY)
            }
            fillPaint?.shader?.setLocalMatrix(scaleMatrix)
        }
    }

    protected open fun updateCoordinates() {}

    /**
     * Skipped when no fill paint exists yet.
     */
    private fun drawFill(canvas: Canvas) {
        fillPaint?.let { fillPaint -> path.let { path -> canvas.drawPath(path, fillPaint) } }
    }

    /**
     * Draws a copy of path offset by 1.5 pixels right and down. It runs first in onDraw, so it
     * sits under the fill and the stroke.
     */
    private fun drawShadow(canvas: Canvas) {
        shadowPaint?.also {
            path.transform(sShadowTranslation, shadowPath)
            canvas.drawPath(shadowPath, it)
        }
    }

    private fun drawStroke(canvas: Canvas) {
        strokePaint?.let { canvas.drawPath(path, it) }
    }

    // region Getters/Setters
    private fun getFillColor(): Int {
        // Reports transparent when no fill paint exists, matching how setFillColor treats a
        // missing paint.
        return fillPaint?.color ?: Color.TRANSPARENT
    }

    private fun setFillColor(value: Int) {

        fillPaint?.apply {
            // Let's just try changing the paint's color instead of re-instantiating the Paint Object.
            color = value
        } ?: run {
            // We only want to create a Paint if we have to.
            val paint = createPaint(Paint.Style.FILL, true)
            paint.color = value
            fillPaint = paint
        }
    }

    private fun getStrokeColor(): Int {
        return strokePaint?.color ?: 0
    }

    private fun setStrokeColor(value: Int) {

        strokePaint?.apply {
            // Let's just try changing the paint's color instead of re-instantiating the Paint Object.
            color = value
        } ?: run {
            // We only want to create a Paint if we have to.
            val paint = createPaint(Paint.Style.STROKE, true)
            paint.color = value
            strokePaint = paint
        }
    }

    private fun getStrokeWidth(): Float {
        return strokePaint?.strokeWidth ?: 0f
    }

    private fun setStrokeWidth(value: Float) {
        strokePaint?.apply {
            // Let's just try changing the paint's stroke width instead of re-instantiating the Paint Object.
            strokeWidth = value
        } ?: run {
            // We only want to create a Paint if we have to.
            val paint = createPaint(Paint.Style.STROKE, true)
            paint.strokeWidth = value
            strokePaint = paint
        }
    }

    private var strokePattern: StrokePattern = StrokePattern.NONE

    /**
     * Only acts when the pattern changes. DASHED_STRAIGHT_EDGE applies only when this view is an
     * Arc, because it needs the arc radius.
     */
    private fun setStrokePattern(value: StrokePattern) {
        if (strokePattern != value) {
            when (value) {
                StrokePattern.NONE -> {
                    setPathStrokeEffect(null)
                }

                StrokePattern.DASHED_OPTIMAL -> {
                    setPathStrokeEffect(cDashPathEffect)
                }

                StrokePattern.DASHED_STRAIGHT_EDGE -> {
                    val self = this
                    if (self is Arc) {
                        // Splits the circumference into 30 equal segments, each 20 percent dash
                        // and 80 percent gap.
                        circularDashPattern(
                            0.20f,
                            0.80f,
                            self.radius,
                            30
                        ).let {
                            setPathStrokeEffect(DashPathEffect(it, 0f))
                        }
                    }
                }

                StrokePattern.GENERATED -> {
                    // Assigned before strokePathEffect runs, because that method branches on
                    // strokePattern and would otherwise still see the old value.
                    strokePattern = value
                    strokePathEffect(strokeStartValue, strokeEndValue)
                }
            }

            strokePattern = value
        }
    }

    private fun getStrokeShadow(): Boolean {
        return shadowPaint != null
    }

    /**
     * Creates the shadow paint once and copies the stroke's width (1.5 when there is no stroke
     * paint) and its path effect. Passing false drops the paint, so drawShadow does nothing.
     */
    private fun setStrokeShadow(value: Boolean) {
        if (value) {
            shadowPaint ?: run {
                shadowPaint = createPaint(Paint.Style.STROKE, true)
            }

            shadowPaint?.apply {
                // Fixed color used for every shadow.
                color = 0x80000000.toInt()

                strokeWidth = strokePaint?.strokeWidth?.let { it } ?: 1.5f

                pathEffect = strokePaint?.pathEffect?.let { it }
            }
        } else {
            shadowPaint = null
        }
    }

    // region PathEffects
    private var pathStrokeEffect: PathEffect? = null

    /**
     * A non-null effect creates the stroke paint if needed so the effect is not lost. A null
     * effect only clears the effect on an existing stroke paint.
     */
    private fun setPathStrokeEffect(value: PathEffect?) {
        pathStrokeEffect = value

        value?.let {
            if (strokePaint != null) {
                strokePaint?.pathEffect = it
            } else {
                createPaint(Paint.Style.STROKE, true).let {
                    it.pathEffect = value
                    strokePaint = it
                }
            }
        } ?: strokePaint?.apply { pathEffect = value }
    }

    /**
     * Converts trim fractions into dash intervals over the measured path length. For example, with
     * length 200, start 0.25 and end 0.75, the NONE branch gives intervals 0, 50, 100, 50: nothing
     * drawn, 50 skipped, 100 drawn, 50 skipped. The shadow paint receives the same effect.
     */
    private fun strokePathEffect(start: Float, end: Float) {
        // If the stroke pattern is set to None and start is 0f and end is 1f, we don't have any
        // path to set, so clear any trimming effect and return.
        if (start == 0f && end == 1f && strokePattern == StrokePattern.NONE) {
            strokePaint?.pathEffect = null
            shadowPaint?.pathEffect = null
            return
        }

        strokePaint?.apply {

            when (strokePattern) {
                StrokePattern.GENERATED -> {
                    // Measures only the first contour of path, because forceClosed is false and
                    // nextContour is never called.
                    val pathMeasure = PathMeasure(path, false)
                    val length = pathMeasure.length
                    val startDash = start * length
                    val visibleDash = (end - start) * length
                    val hiddenDash = (1f - end) * length

                    // Splits the visible span into fixed dashes and gaps, so the trimmed stroke is
                    // also dashed.
                    val dashIntervals = dashPatternArray(startDash, visibleDash, hiddenDash)

                    pathEffect = DashPathEffect(dashIntervals.toFloatArray(), 0f)

                    shadowPaint?.pathEffect = pathEffect
                }

                StrokePattern.NONE -> {
                    val pathMeasure = PathMeasure(path, false)
                    val length = pathMeasure.length
                    val startDash = start * length
                    val visibleDash = (end - start) * length
                    val hiddenDash = (1f - end) * length

                    val dashIntervals = floatArrayOf(0f, startDash, visibleDash, hiddenDash)
                    pathEffect = DashPathEffect(dashIntervals, 0f)

                    shadowPaint?.pathEffect = pathEffect
                }

                else -> {}
            }
        }
    }

    /**
     * Animation target for "strokeEnd". It rebuilds the dash effect from both stored fractions and
     * then redraws.
     */
    @Keep
    fun setStrokeEnd(value: Float) {
        strokeEndValue = value
        strokePathEffect(strokeStartValue, strokeEndValue)
        invalidate()
    }

    @Keep
    fun setStrokeStart(value: Float) {
        strokeStartValue = value
        strokePathEffect(strokeStartValue, strokeEndValue)
        invalidate()
    }

    // endregion
    // endregion

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Every child is placed at this view's origin with its measured size. Children get their
        // positions from the translation that update() applies, not from layout.
        for (childIndex in 0 until childCount) {
            getChildAt(childIndex).apply {
                layout(
                    0,
                    0,
                    measuredWidth,
                    measuredHeight
                )
            }
        }
    }

    /**
     * A nonzero frame size is used as-is and ignores the parent's measure spec. resolveSize is
     * consulted only when the size is 0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = max(frame.size.x.toInt(), suggestedMinimumWidth)
        val desiredHeight = max(frame.size.y.toInt(), suggestedMinimumHeight)

        val measuredWidth = if (desiredWidth != 0) desiredWidth else resolveSize(desiredWidth, widthMeasureSpec)
        val measuredHeight = if (desiredHeight != 0) desiredHeight else resolveSize(desiredHeight, heightMeasureSpec)

        setMeasuredDimension(measuredWidth, measuredHeight)

        // Centers the pivot so the scale animations grow and shrink around the middle of the view.
        pivotX = 0.5f * measuredWidth
        pivotY = 0.5f * measuredHeight

        for (childIndex in 0 until childCount) {
            getChildAt(childIndex).apply {
                // Forces each child to exactly this view's size.
                measure(
                    MeasureSpec.makeMeasureSpec(this@UIView.measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(this@UIView.measuredHeight, MeasureSpec.EXACTLY)
                )
            }
        }
    }

    /**
     * Shadow, then fill, then stroke, so the stroke stays on top of the fill.
     */
    override fun onDraw(canvas: Canvas) {
        drawShadow(canvas)
        drawFill(canvas)
        drawStroke(canvas)
    }

    internal fun addChild(child: UIView) {
        addView(child)
    }

    /**
     * The order matters here. The frame is refreshed before the style, so gradients and background
     * scaling use the new size. The style is refreshed before the coordinates step, so
     * strokePathEffect sees the new trim values.
     */
    internal fun update() {
        var shouldInvalidate = false

        Header.instance.getFlags(headerHandle).let { flags ->
            if ((flags and 0x10) != 0) {
                updateText()
                shouldInvalidate = true
            }

            if ((flags and 0x1) != 0) {
                Header.instance.getFrame(headerHandle, frame.size, frame.position)

                // Position is applied as a translation, while size goes through layoutParams.
                translationX = frame.position.x
                translationY = frame.position.y
                layoutParams?.apply {
                    if (width != frame.size.x.toInt() || height != frame.size.y.toInt()) {
                        width = frame.size.x.toInt()
                        height = frame.size.y.toInt()
                        // Reassigning the same params object triggers a new layout. This is done
                        // only when the size actually changed.
                        layoutParams = this
                    }
                }

                updateFrame()
                shouldInvalidate = true
            }

            if ((flags and 0x2) != 0) {
                alpha = Header.instance.getOpacity(headerHandle)

                Header.instance.getBackgroundColor(headerHandle)
                    .let(gradientBackground::setColor)

                updateStyle(flags)
                shouldInvalidate = true
            }

            if ((flags and 0x4) != 0) {
                updateCoordinates()

                // The path may have changed shape, so the dash lengths must be recomputed from its
                // new length.
                strokePathEffect(strokeStartValue, strokeEndValue)

                shouldInvalidate = true
            }

            if ((flags and 0x40) != 0) {
                Header.instance.getCornerRadius(headerHandle).let { cornerRadius ->
                    (cornerRadius * Density.current.scale()).let { cornerRadius ->
                        gradientBackground.cornerRadius = cornerRadius
                    }
                }

                shouldInvalidate = true
            }

            if ((flags and 0x8) != 0) {
                // Does not set shouldInvalidate, because the animators redraw the view as they
                // run.
                addAnimations(flags)
            }

            if ((flags and 0x20) != 0) {
                updateFont()
                shouldInvalidate = true
            }

            // Merge this view's path into the parent UIView's path and clear its own
            if ((flags and 0x200) != 0) {
                (parent as? UIView)?.also { parentUIView ->
                    parentUIView.path.fillType = Path.FillType.EVEN_ODD

                    // Offsets the child path by the child's position so it lands in the parent's
                    // coordinate space. With EVEN_ODD, overlapping regions cancel out.
                    parentUIView.path.addPath(path, frame.position.x, frame.position.y)

                    // Cleared only when the parent is a UIView. Otherwise the path stays and is
                    // drawn as usual.
                    path.reset()
                }
            }
        }

        if (shouldInvalidate) invalidate()
    }

    private companion object {
        private const val cTag = "UIView"

        private const val cStrokeStart = "strokeStart"
        private const val cStrokeEnd = "strokeEnd"

        /**
         * Dash pattern of 6 units drawn and 5 units skipped. It is shared by DASHED_OPTIMAL and by
         * the dash splitting in dashPatternArray.
         */
        private val cDashArray = floatArrayOf(6.0f, 5.0f)
        private val cDashPathEffect = DashPathEffect(cDashArray, 0f)

        private val sShadowTranslation = Matrix().apply {
            setTranslate(1.5f, 1.5f)
        }

        /**
         * Restarts the set every time it ends unless it was cancelled. The cancel flag is cleared
         * on each start, so a later start loops again.
         */
        private class LoopingAnimatorListener : AnimatorListenerAdapter() {
            private var cancelled = false
            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) {
                    animation.start()
                }
            }

            override fun onAnimationStart(animation: Animator) {
                cancelled = false
            }
        }

        private fun createPaint(style: Paint.Style, antiAlias: Boolean): Paint {
            val paint = if (antiAlias) Paint(Paint.ANTI_ALIAS_FLAG) else Paint()
            paint.style = style
            return paint
        }

        /**
         * For example, radius 100 with 30 segments gives a segment length of about 20.94, so the
         * pattern is about 4.19 drawn and 16.76 skipped.
         */
        private fun circularDashPattern(
            start: Float,
            end: Float,
            radius: Float,
            segments: Int
        ): FloatArray {
            // Length of one of the equal segments of the circle's circumference
            val segLength = ((2 * PI) * radius / (segments)).toFloat()

            return floatArrayOf(
                (start * segLength),
                (end * segLength)
            )
        }

        /**
         * Builds DashPathEffect intervals as alternating on and off lengths, starting with 0 drawn
         * and start skipped. Example: start 10, end 14, remaining 20 gives 0, 10, 6, 5, 3, 20. The
         * 14 visible units become dash 6, gap 5 and dash 3, followed by 20 skipped.
         */
        private fun dashPatternArray(
            start: Float,
            end: Float,
            remaining: Float
        ): Array<Float> {
            val list = mutableListOf(0f, start)
            val dash = cDashArray[0]
            val gap = cDashArray[1]
            var nextEnd = end
            while (nextEnd > 0f) {
                if (nextEnd > dash) {
                    list.add(dash)
                    nextEnd -= dash
                } else {
                    list.add(nextEnd)
                    list.add(remaining)
                    break
                }

                if (nextEnd > gap) {
                    list.add(gap)
                    nextEnd -= gap
                } else {
                    // When the visible span runs out inside a gap, the leftover gap merges with
                    // the hidden tail so the list keeps its on/off alternation.
                    list.add(nextEnd + remaining)
                    break
                }
            }
            return list.toTypedArray()
        }
    }
}
