package ai.movi.ui.componentBase

import ai.movi.ui.MoviUICore
import ai.movi.ui.drawing.BaseUIView
import ai.movi.ui.drawing.UIDrawer
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep
import androidx.collection.LongSparseArray
import c.DisplayScale

abstract class UIComponent : BaseUIView, UIDrawer {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    open val cVerbose = false

    override val baseView: BaseUIView
        get() = this

    override val viewContext: Context
        get() = context

    override val children = LongSparseArray<UIView>()
    override fun deleteUIView(view: UIView) {
        this.deleteView(view)
    }

    @Keep
    override fun onMoviUICallback(type: Int, ref: Long) {
        // Kept for native callers; it forwards to the tree handling in UIDrawer.
        super<UIDrawer>.onMoviUICallback(type, ref)
    }

    /**
     * update corresponding UIObject when UI size is changed
     */
    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        // Posted so the resize runs on the UI thread after layout, using the new width and height.
        this.post {
            MoviUICore.instance.resizeUIObject(
                    this.coreNativeUIObjRef, width.toFloat(), height.toFloat())
        }
    }

    /**
     * Return a set UIObject function with the UIObject type. This method will only be called
     * once, during the creation of this component if no UIObject has been created yet.
     */
    internal abstract fun getCoreCreateFunc(): (Float, Float, Any, Float) -> Long

    /**
     * Create a UIObject to be drawn
     */
    private var underlyingNativeUIObjRef: Long? = null
    open val coreNativeUIObjRef: Long
        get() {
            // Reading this property is what creates the native object, so any access, even a log,
            // has that side effect.
            if (underlyingNativeUIObjRef == null) {
                // Run setup() later on the UI thread
                this.post {
                    this.setup()
                }
                // Created once at zero size; onSizeChanged resizes it later, and setup() runs
                // after this assignment because it is posted.
                underlyingNativeUIObjRef = getCoreCreateFunc()(
                        0f, 0f, this, DisplayScale.getDefaultScale())
            }

            // Only a freshly created handle can be null here, in which case 0 is returned and
            // nothing is stored.
            return underlyingNativeUIObjRef ?: 0
        }

    /**
     * Child classes should override this method to setup callback or pass a parameter
     * to UIObject
     */
    open fun setup() {}

    /**
     * Release any native object this class has created, on the UI thread
     */
    override fun release() {
        this.post {
            // A 0 handle means already deleted, so a second release does nothing.
            if (this.coreNativeUIObjRef != 0L) {
                MoviUICore.instance.deleteUIObject(this.coreNativeUIObjRef)
                // set underlyingNativeUIObjRef pointer to zero because it has been deleted by core instance
                underlyingNativeUIObjRef = 0L
            }
        }
    }


    /**
     * Releasing on collection posts to the view, so the native object is freed only if that posted
     * task runs.
     */
    open fun finalize() {
        releaseDrawer()
    }
}
