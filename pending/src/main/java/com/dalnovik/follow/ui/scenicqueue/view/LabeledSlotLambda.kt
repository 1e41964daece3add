/*
 * Replays a captured text and slot content into one of two composables on restart, with variant 0
 * calling this screen's restart function and any other value calling the form field.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.dalnovik.follow.ui.scenicselection.scenicapplication.view.ScenicApplicationScreenKt

// ktlint-disable
// @formatter:off
/** Recomposition restart callback; passes the captured [changed] flags instead of the invocation's. */
class LabeledSlotLambda(
    val text: String,
    val content: Function2<*, *, *>,
    val changed: Int,
    val variant: Int,
) : Function2<Any?, Any?, Any> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any =
        when (variant) {
            0 -> ScenicQueueScreenKt.labeledSlotRestart(this.text, this.content, p1 as Composer, this.changed)
            else -> {
                // Sets the lowest bit of the captured flags and passes them through Compose's
                // updateChangedFlags; the Unit that follows is what invoke returns for this
                // branch.
                ScenicApplicationScreenKt.FormField(this.text, this.content, p1 as Composer, updateChangedFlags(this.changed or 1))
                Unit
            }
        }
}
