/*
 * A composable lambda that draws one of three item composables, picked by `required`, each with
 * the same label string, an int and a click callback. The secondary constructor fixes `required`
 * at 2.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.dalnovik.follow.ui.cloud.view.AddFileBottomContentItem
import com.dalnovik.follow.ui.scenicselection.view.CurrentLocationBar

@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
class TaskAddScreenKtLambda12(
    val info: Int,
    val warning: Int,
    val required: Int,
    val description: String,
    val `object`: Function0<Unit>
) : Function2<Composer, Int, Unit> {

    constructor(
        info: Int,
        warning: Int,
        description: String,
        `object`: Function0<Unit>
    ) : this(info, warning, 2, description, `object`)

    /**
     * `changed` is ignored; each branch passes one of the stored ints as the flags argument.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (`required`) {
            0 -> {
                // Branch 0 passes `warning` through unchanged as the last argument.
                taskAddOptionItem(
                    description,
                    info,
                    `object`,
                    composer,
                    warning
                )
            }

            1 -> {
                // Branch 1 sets the lowest bit of `warning` before passing it through
                // updateChangedFlags.
                AddFileBottomContentItem(
                    description,
                    info,
                    `object`,
                    composer,
                    updateChangedFlags(warning or 1)
                )
            }

            else -> {
                // Here `info` gets the lowest bit and becomes the flags, while `warning` goes
                // last, unchanged.
                CurrentLocationBar(
                    description,
                    `object`,
                    composer,
                    updateChangedFlags(info or 1),
                    warning
                )
            }
        }
    }
}
