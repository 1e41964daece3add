package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.LayoutCoordinates

// ktlint-disable
// @formatter:off
/** Writes into [state]: the given value (variant 0) or the measured width of the layout. */
class IntStateSetterLambda(
    val state: MutableIntState,
    val variant: Int,
) : Function1<Any?, Any> {
    override fun invoke(p: Any?): Any =
        when (variant) {
            0 -> {
                // Throws ClassCastException if p is not an Int.
                this.state.intValue = (p as Int)

                Unit
            }

            else -> {
                // Stores the width in pixels, taken from the IntSize of the coordinates.
                this.state.intValue = (p as LayoutCoordinates).size.width
                Unit
            }
        }
}
