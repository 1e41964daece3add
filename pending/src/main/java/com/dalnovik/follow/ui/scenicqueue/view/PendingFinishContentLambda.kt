/*
 * Replays a pending finish and its two callbacks into one of two composable bodies, forwarding the
 * Composer and the changed flags that arrive with each call.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueuePendingFinish

// ktlint-disable
// @formatter:off
/** Composable content lambda for a pending finish; [variant] selects which body is invoked. */
class PendingFinishContentLambda(
    val finish: ScenicQueuePendingFinish,
    val onFirst: Function0<*>,
    val onSecond: Function0<*>,
    val variant: Int,
) : Function2<Any?, Any?, Any> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any =
        when (variant) {
            // Variant 0 selects the main content; any other value selects the actions content.
            0 -> ScenicQueueScreenKt.pendingFinishContent(this.finish, this.onFirst, this.onSecond, p1 as Composer, p2 as Int)
            else -> ScenicQueueScreenKt.pendingFinishActionsContent(this.finish, this.onFirst, this.onSecond, p1 as Composer, p2 as Int)
        }
}
