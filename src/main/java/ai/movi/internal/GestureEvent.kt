/*
 * Mutable pairing of a gesture state and a timestamp, defaulting to INACTIVE at 0.
 */
package ai.movi.internal

import androidx.annotation.Keep

data class GestureEvent(
    @Keep var gestureState: GestureState = GestureState.INACTIVE,
    @Keep var timestamp: Long = 0
)
