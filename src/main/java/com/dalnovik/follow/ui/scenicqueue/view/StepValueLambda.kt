package com.dalnovik.follow.ui.scenicqueue.view

// ktlint-disable
// @formatter:off
/** Steps [value] down (variant 0) or up, clamped to [bound], and reports the result. */
class StepValueLambda(
    val value: Int,
    val bound: Int,
    val variant: Int,
    val onValueChange: Function1<Int, *>,
) : Function0<Any> {
    override fun invoke(): Any {
        when (this.variant) {
            // Lower bound: value 3 with bound 3 gives 3. The else branch caps the result the same
            // way, so value 7 with bound 7 gives 7.
            0 -> this.onValueChange.invoke((this.value - 1).coerceAtLeast(this.bound))
            else -> this.onValueChange.invoke((this.value + 1).coerceAtMost(this.bound))
        }
        return Unit
    }
}
