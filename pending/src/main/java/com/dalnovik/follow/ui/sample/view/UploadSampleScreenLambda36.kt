/*
 * Runs one of two add-item composables chosen by id, passing on the stored onClick, modifier,
 * value and masks.
 */
package com.dalnovik.follow.ui.sample.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.dalnovik.follow.ui.material.view.AddMaterialItemView

// Two add-item restart lambdas share this class; id selects which one runs.
class UploadSampleScreenLambda36(
    val onClick: Function0<Unit>,
    val modifier: Modifier,
    val value: Int,
    val changed: Int,
    val defaults: Int,
    val id: Int
) : Function2<Composer, Int, Any?> {

    override fun invoke(composer: Composer, changedArg: Int): Any? {
        return when (id) {
            // Id 0 forwards changed as stored. Id 1 first sets bit 0 and passes the result through
            // updateChangedFlags, so a changed of 2 becomes 3 before that step.
            0 -> addSampleItemViewRecompose(onClick, modifier, value, composer, changed, defaults)
            else -> {
                val updatedChanged = updateChangedFlags(changed or 1)
                AddMaterialItemView(onClick, modifier, value, composer, updatedChanged, defaults)
                // Id 1 returns Unit explicitly, so both branches yield a value for the Any?
                // result.
                Unit
            }
        }
    }
}
