/*
 * Mutable 2D float vector whose times operator scales both components, e.g. (2, 3) * 0.5 gives (1,
 * 1.5).
 */
package ai.movi.internal.utils

import androidx.annotation.Keep

@Keep
data class MoviFloat2(
    @Keep var x: Float = 0F,
    @Keep var y: Float = 0F
) {
    operator fun times(factor: Float) = MoviFloat2(x * factor, y * factor)
}
