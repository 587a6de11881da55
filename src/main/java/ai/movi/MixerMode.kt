/*
 * Pairs each mixer mode with an integer code, and fromInteger maps a code back to its mode.
 */
package ai.movi

import androidx.annotation.Keep

@Keep
enum class MixerMode (val value: Int) {
    NONE(0),
    INTERACTIVE(1),
    LINEAR(2);

    companion object {
        @JvmStatic
        fun fromInteger(value: Int) = when(value) {
            0 -> NONE
            1 -> INTERACTIVE
            2 -> LINEAR
            else -> NONE
        }
    }
}
