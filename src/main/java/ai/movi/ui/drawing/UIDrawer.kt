/*
 * Mirrors a tree of native UI headers as Android views. Native callbacks build, update or delete
 * subtrees by walking header children through Header.instance, and children maps each header
 * handle to its view. createView picks each view by header type, and the view is attached under
 * baseView or its parent view.
 */
package ai.movi.ui.drawing

import ai.movi.ui.MoviUICore
import ai.movi.ui.componentBase.UIView
import ai.movi.ui.componentBase.UIViewListener
import android.content.Context
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.collection.LongSparseArray

interface UIDrawer : UIViewListener {
    val viewContext: Context
    val baseView: BaseUIView
    val children: LongSparseArray<UIView>

    fun release()

    fun releaseDrawer() {
        this.release()
    }

    private fun deleteViewTree(ref: Long) {
        val view = children.get(ref)
        val parent = view?.parent
        if (parent is ViewGroup) { parent.removeView(view) }

        // After having removed the corresponding view from the parent, we can remove
        // it from the internal map.
        children.remove(ref)
        // Children are read from Header, so this must run before the header itself is deleted, as
        // deleteView does.
        val numOfChildren = Header.instance.getNumOfChildren(ref)
        // Descendants at every depth are removed from the map as well.
        for (i in 0 until numOfChildren) {
            deleteViewTree(Header.instance.getChild(ref, i))
        }
    }

    private fun createWordViews(ref: Long) {
        if (Header.instance.typeOf(ref) == ShapeType.Word) {
            // These word views are loaded here but are never put in children or attached to a
            // parent.
            WordView(this.viewContext, ref).load()
        }
        for (i in 0 until Header.instance.getNumOfChildren(ref)) {
            createWordViews(Header.instance.getChild(ref, i))
        }
    }

    private fun buildViewTree(ref: Long, parent: UIView) {
        val view = createView(this.viewContext, ref)
        // The view is updated before it is registered and attached. The header's children are then
        // attached beneath this view, depth first.
        view.setViewListener(this)
        view.update()
        children.put(ref, view)
        parent.addChild(view)
        for (i in 0 until Header.instance.getNumOfChildren(ref)) {
            buildViewTree(Header.instance.getChild(ref, i), view)
        }
    }

    fun deleteView(view: UIView) {
        val ref: Long = view.headerHandle
        deleteViewTree(ref)
        MoviUICore.instance.deleteUIHeader(ref)
    }

    private fun updateViewTree(ref: Long) {
        // A header with no mapped view is skipped, but its descendants are still updated.
        children.get(ref)?.update()
        val numOfChildren = Header.instance.getNumOfChildren(ref)
        for (i in 0 until numOfChildren) {
            updateViewTree(Header.instance.getChild(ref, i))
        }
    }

    @Keep
    override fun onMoviUICallback(type: Int, ref: Long) {
        // 0: new UI tree, 1: update, 2: delete, 3: create word views
        when (type) {
            0 -> buildViewTree(ref, baseView)
            1 -> updateViewTree(ref)
            2 -> deleteViewTree(ref)
            3 -> createWordViews(ref)
        }
    }

    companion object {
        private fun createView(context: Context, ref: Long): UIView = when (Header.instance.typeOf(ref)) {
            ShapeType.Base      -> BaseUIView(context, ref)
            ShapeType.Picture   -> PictureView(context, ref)
            ShapeType.Word      -> WordView(context, ref)
            ShapeType.Rectangle -> Rectangle(context, ref)
            ShapeType.Arc       -> Arc(context, ref)
            ShapeType.Curve     -> Curve(context, ref)
            // Line and Shape both become a Polygon, which tells them apart by type when it builds
            // its path.
            ShapeType.Line,
            ShapeType.Shape    -> Polygon(context, ref)
        }
    }
}
