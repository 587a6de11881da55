/*
 * Mutable frame made of a size and a position, each a MoviFloat2 defaulting to (0, 0).
 */
package ai.movi.internal.utils

import androidx.annotation.Keep

data class MoviFrame(
    @Keep var size: MoviFloat2 = MoviFloat2(),
    @Keep var position: MoviFloat2 = MoviFloat2()
)
