/*
 * Sharing lifecycle states, each tied to an integer, with a decoder from integers.
 */
package ai.movi.internal

import androidx.annotation.Keep

@Keep
enum class MoviReportStateType(val value: Int) {
    SHARING_START(0),
    SHARING_CANCEL(1),
    SHARING_COMPLETE(2);

    companion object {
        /**
         * Unlike GestureState, the fallback here is SHARING_COMPLETE, so 2 and any unknown value
         * such as 5 or -1 decode to it.
         */
        @JvmStatic
        fun fromInteger(value: Int): MoviReportStateType = when (value) {
            SHARING_START.value -> SHARING_START
            SHARING_CANCEL.value -> SHARING_CANCEL
            else -> SHARING_COMPLETE
        }
    }
}
