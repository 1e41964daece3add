/*
 * Serves two shapes of captured data through the same three untyped fields, and invoke casts them
 * back according to variant. The five-parameter constructor stores a text and two callbacks for
 * variants 0 and 1, while the four-parameter constructor always selects variant 2 and stores a
 * slot and two MutableState holders for the settings screen.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.scenicpromotion.view.ScenicPromotionSpotSettingsScreenKt

// ktlint-disable
// @formatter:off
/** Composable content lambda; the captured values depend on the constructor used. */
class ToggleTextContentLambda : Function2<Any?, Any?, Any> {
    val variant: Int

    val flag: Boolean

    /**
     * Holds a String in variants 0 and 1 and a composable slot in variant 2, so the cast in invoke
     * depends on which constructor filled it.
     */
    val first: Any?

    val second: Any?

    val third: Any?

    constructor(variant: Int, text: String, onFirst: Function0<*>?, onSecond: Function0<*>?, flag: Boolean) {
        this.variant = variant
        this.flag = flag
        this.first = text
        this.second = onFirst
        this.third = onSecond
    }

    constructor(content: Function2<*, *, *>?, firstState: MutableState<*>, secondState: MutableState<*>, flag: Boolean) {
        this.variant = 2
        this.first = content
        this.second = firstState
        this.third = secondState
        this.flag = flag
    }

    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any =
        when (this.variant) {
            0 -> ScenicQueueScreenKt.toggleTextContent(this.first as String?, this.flag, this.second as Function0<*>?, this.third as Function0<*>?, p1 as Composer, p2 as Int)
            1 -> ScenicQueueScreenKt.toggleTextRowContent(this.first as String?, this.flag, this.second as Function0<*>?, this.third as Function0<*>?, p1 as Composer, p2 as Int)
            else -> ScenicPromotionSpotSettingsScreenKt.settingsSlotContent(this.first as Function2<*, *, *>?, this.second as MutableState<*>?, this.third as MutableState<*>?, this.flag, p1 as Composer, p2 as Int)
        }
}
