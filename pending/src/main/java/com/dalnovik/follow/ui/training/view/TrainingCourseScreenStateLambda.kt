/*
 * Defers a reading state section to recomposition: variant 0 draws readingStateContent, any other
 * value readingStateDetailsContent. The changed argument is ignored, and the captured changedFlags
 * are passed instead.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingState

/** Recomposes one of two reading state sections, selected by [variant]. */
class TrainingCourseScreenStateLambda(
    val state: TrainingReadingState,
    val modifier: Modifier,
    val changedFlags: Int,
    val variant: Int,
) : Function2<Composer, Int, Any?> {

    override fun invoke(composer: Composer, changed: Int): Any? = when (variant) {
        0 -> readingStateContent(state, modifier, composer, changedFlags)
        else -> readingStateDetailsContent(state, modifier, composer, changedFlags)
    }
}
