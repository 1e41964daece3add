/*
 * Replays a stepper's value, change callback and bounds into the restart function, using the
 * changed and default flags captured at creation rather than any passed on invocation.
 */
package com.dalnovik.follow.ui.scenicqueue.view

import androidx.compose.runtime.Composer

// ktlint-disable
// @formatter:off
/** Recomposition restart callback; passes the captured [changed] and [defaults] flags. */
class StepperRestartLambda(
    val value: Int,
    val onValueChange: Function1<*, *>,
    val minValue: Int,
    val maxValue: Int,
    val changed: Int,
    val defaults: Int,
) : Function2<Any?, Any?, Any> {
    /**
     * Only the first argument is read; the second is ignored.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any =
        ScenicQueueScreenKt.stepperRestart(
            this.value,
            this.onValueChange,
            this.minValue,
            this.maxValue,
            p1 as Composer,
            this.changed,
            this.defaults,
        )
}
