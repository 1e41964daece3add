/*
 * Adapts one shared MutableIntState to three composable bodies, forwarding the Composer and
 * changed flags that arrive with each invocation.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState

// ktlint-disable
// @formatter:off
/** Composable content lambda over [state]; [variant] selects which body is invoked. */
class IntStateContentLambda(
    val state: MutableIntState,
    val variant: Int,
) : Function2<Any?, Any?, Any> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any =
        when (variant) {
            0 -> ScenicQueueScreenKt.intStateContent(this.state, p1 as Composer, p2 as Int)
            // Any variant other than 0 or 1 falls through to the body content.
            1 -> ScenicQueueScreenKt.intStateRowContent(this.state, p1 as Composer, p2 as Int)
            else -> ScenicQueueScreenKt.intStateBodyContent(this.state, p1 as Composer, p2 as Int)
        }
}
