/*
 * Replays a text and two Long values into one of two restart functions, the one on this screen for
 * variant 0 and the account switch screen's for any other variant.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer
import com.dalnovik.follow.ui.accountswitch.view.AccountSwitchScreenKt

// ktlint-disable
// @formatter:off
/** Recomposition restart callback; passes the captured [changed] flags instead of the invocation's. */
class TextValuesRestartLambda(
    val text: String,
    val firstValue: Long,
    val secondValue: Long,
    val changed: Int,
    val variant: Int,
) : Function2<Any?, Any?, Any> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any =
        when (variant) {
            // Only the Composer is read from the invocation; the flags come from changed.
            0 -> ScenicQueueScreenKt.textValuesRestart(this.text, this.firstValue, this.secondValue, p1 as Composer, this.changed)
            else -> AccountSwitchScreenKt.accountTextValuesRestart(this.text, this.firstValue, this.secondValue, p1 as Composer, this.changed)
        }
}
