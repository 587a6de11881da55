/*
 * Maps stroke pattern codes to enum values. fromInteger turns 0 to 3 into the matching pattern and
 * any other integer into NONE.
 */
package ai.movi.ui.drawing

import androidx.annotation.Keep

@Keep
enum class StrokePattern(val value: Int) {
    NONE(0),
    DASH(1),
    DOTTED(2),
    GENERATED(3);

    companion object {
        @JvmStatic
        fun fromInteger(value: Int): StrokePattern {
            return when (value) {
                0 -> NONE
                1 -> DASH
                2 -> DOTTED
                3 -> GENERATED
                else -> NONE
            }
        }
    }
}
