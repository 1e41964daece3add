/*
 * Bundles a pending mark with a MutableState, a MutableIntState, a callback and a slot so that one
 * of two composable bodies can be invoked later with the same captured objects.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.scenicqueue.viewmodel.ScenicQueuePendingMark

// ktlint-disable
// @formatter:off
/** Composable content lambda for a pending mark; [variant] selects which body is invoked. */
class PendingMarkContentLambda(
    val mark: ScenicQueuePendingMark,
    val state: MutableState<*>,
    val intState: MutableIntState,
    val action: Function0<*>,
    val content: Function2<*, *, *>,
    val variant: Int,
) : Function2<Any?, Any?, Any> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any =
        when (variant) {
            // Both branches receive the same captured references, so a write to state or intState
            // in either body lands in the same holder objects.
            0 -> ScenicQueueScreenKt.pendingMarkContent(this.mark, this.state, this.intState, this.action, this.content, p1 as Composer, p2 as Int)
            else -> ScenicQueueScreenKt.pendingMarkActionsContent(this.mark, this.state, this.intState, this.action, this.content, p1 as Composer, p2 as Int)
        }
}
