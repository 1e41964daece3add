package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

// ktlint-disable
// @formatter:off
/** Recomposition restart callback; passes the captured [changed] and [defaults] flags. */
class IntPairRestartLambda(
    val first: Int,
    val second: Int,
    val modifier: Modifier,
    val changed: Int,
    val defaults: Int,
) : Function2<Any?, Any?, Any> {
    /**
     * p2 is ignored. Each restart reuses the changed and defaults values captured at construction.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any =
        ScenicQueueScreenKt.intPairRestart(this.first, this.second, this.modifier, p1 as Composer, this.changed, this.defaults)
}
