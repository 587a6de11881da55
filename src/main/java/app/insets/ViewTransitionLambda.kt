package app.insets

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants

/** This view first, then every view below it. */
val View.selfAndDescendants: Sequence<View>
    get() = sequence {
        yield(this@selfAndDescendants)
        // A plain View yields only itself; a group adds its descendants after it.
        if (this@selfAndDescendants is ViewGroup) {
            yieldAll(this@selfAndDescendants.descendants)
        }
    }
