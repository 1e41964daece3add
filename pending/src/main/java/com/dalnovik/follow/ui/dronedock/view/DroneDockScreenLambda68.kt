/*
 * Restart function for a composable: given a Composer and an Int it never reads, it reruns one of
 * two composables with the captured modifier, content, change flags and defaults. Id 0 passes the
 * flags through unchanged; every other id recomposes TrainingCard.
 */
package com.dalnovik.follow.ui.dronedock.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.dalnovik.follow.ui.training.view.TrainingCard

/**
 * Shared restart lambda: class id 0 re-runs the drone dock card lambda, any other id recomposes TrainingCard.
 */
class DroneDockScreenLambda68(
    val modifier: Modifier,
    val content: Function3<*, *, *, *>,
    val changed: Int,
    val defaults: Int,
    val classId: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        when (classId) {
            0 -> {
                // The Int argument is only cast and never used, so any Int value gives the same
                // result.
                p2 as Int
                return `$r8$lambda$0TnbnDz4tYM6vQQKuQYD_KX_LP4`(modifier, content, composer, changed, defaults)
            }
            else -> {
                p2 as Int
                // Sets the lowest bit before updateChangedFlags, so changed = 6 goes in as 7;
                // branch 0 does not do this.
                val updatedFlags = updateChangedFlags(changed or 1)
                TrainingCard(modifier, content, composer, updatedFlags, defaults)
                return Unit
            }
        }
    }
}
