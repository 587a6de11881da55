/*
 * Lists gesture phases, each tied to a fixed integer, and decodes integers back into those phases.
 */
package ai.movi.internal

import androidx.annotation.Keep

@Keep
enum class GestureState(val value: Int) {
    /**
     * INACTIVE, 0, is also the fallback of fromInteger. A new constant must be added to that chain
     * too, or its integer will decode as INACTIVE.
     */
    INACTIVE(0),
    TAPPED(1),
    DOUBLE_TAPPED(2),
    LONG_PRESSED(3),
    PINCH_STARTED(4),
    PINCH_ENDED(5),
    HORIZONTAL_FAST_SWIPE_STARTED(6),
    HORIZONTAL_FAST_SWIPE_ENDED(7),
    HORIZONTAL_SWIPE_STARTED(8),
    HORIZONTAL_SWIPE_ENDED(9),
    HORIZONTAL_DRAG_STARTED(10),
    HORIZONTAL_DRAG_ENDED(11),
    LONG_PRESS_VERTICAL_DRAG_STARTED(12),
    LONG_PRESS_VERTICAL_DRAG_ENDED(13);

    companion object {
        /**
         * Checks value against each constant's integer in turn and never throws. Any unmatched
         * input, such as a negative number or 14 and above, yields INACTIVE: for example, 7
         * returns HORIZONTAL_FAST_SWIPE_ENDED and 99 returns INACTIVE. Renumbering a constant
         * changes how existing integers decode.
         */
        @JvmStatic
        fun fromInteger(value: Int): GestureState {
            return if (value == TAPPED.value) {
                TAPPED
            } else if (value == DOUBLE_TAPPED.value) {
                DOUBLE_TAPPED
            } else if (value == LONG_PRESSED.value) {
                LONG_PRESSED
            } else if (value == PINCH_STARTED.value) {
                PINCH_STARTED
            } else if (value == PINCH_ENDED.value) {
                PINCH_ENDED
            } else if (value == HORIZONTAL_FAST_SWIPE_STARTED.value) {
                HORIZONTAL_FAST_SWIPE_STARTED
            } else if (value == HORIZONTAL_FAST_SWIPE_ENDED.value) {
                HORIZONTAL_FAST_SWIPE_ENDED
            } else if (value == HORIZONTAL_SWIPE_STARTED.value) {
                HORIZONTAL_SWIPE_STARTED
            } else if (value == HORIZONTAL_SWIPE_ENDED.value) {
                HORIZONTAL_SWIPE_ENDED
            } else if (value == HORIZONTAL_DRAG_STARTED.value) {
                HORIZONTAL_DRAG_STARTED
            } else if (value == HORIZONTAL_DRAG_ENDED.value) {
                HORIZONTAL_DRAG_ENDED
            } else if (value == LONG_PRESS_VERTICAL_DRAG_STARTED.value) {
                LONG_PRESS_VERTICAL_DRAG_STARTED
            } else if (value == LONG_PRESS_VERTICAL_DRAG_ENDED.value) {
                LONG_PRESS_VERTICAL_DRAG_ENDED
            } else {
                INACTIVE
            }
        }
    }
}
