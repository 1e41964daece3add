/*
 * Adapts a composable call of shape (Composer, Int) to one of three exam action contents, each
 * given the same view model and state. A classId of 0 picks the first, 1 picks the second, and any
 * other value picks the third.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.training.viewmodel.TrainingExamViewModel

class TrainingExamActionContentLambda(
    val model: TrainingExamViewModel,
    val state: MutableState<*>,
    val classId: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val composer = obj as Composer
        val changed = obj2 as Int
        return when (classId) {
            0 -> trainingExamFirstActionContent(model, state, composer, changed)
            1 -> trainingExamSecondActionContent(model, state, composer, changed)
            else -> trainingExamThirdActionContent(model, state, composer, changed)
        }
    }
}
