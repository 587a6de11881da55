/*
 * Connects a view component's native object to click handling: setup registers this button with
 * MoviUICore under that object, and buttonCallback runs onPress when it is set.
 */
package ai.movi.ui.componentBase

import ai.movi.ui.MoviUICore
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.Keep

@Keep
abstract class StateButton: ViewComponent {
    constructor(context: Context): super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    companion object {
        @JvmStatic
        private fun buttonCallback(button: StateButton) {
            // When no onPress is set, the press is ignored.
            button.onPress?.invoke()
        }
    }

    internal var onPress: (() -> Unit)? = null

    override fun setup() {
        MoviUICore.instance.setButtonClickCallback(this.coreNativeUIObjRef, this)
    }
}
