/*
 * Moves the exam by one question from the currentIndex read from state at the moment of the call.
 * A classId of 0 requests currentIndex - 1, and any other value requests currentIndex + 1.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.runtime.State
import com.dalnovik.follow.ui.training.viewmodel.TrainingExamUiState
import com.dalnovik.follow.ui.training.viewmodel.TrainingExamViewModel

// Moves to the previous (classId 0) or next question.
class TrainingQuestionNavigationLambda(
    val model: TrainingExamViewModel,
    val state: State<*>,
    val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                // For example, a currentIndex of 0 gives a target of -1, which this lambda passes
                // on without checking.
                val target = (state.value as TrainingExamUiState).currentIndex - 1
                model.goToQuestion(target)
            }
            else -> {
                val target = (state.value as TrainingExamUiState).currentIndex + 1
                model.goToQuestion(target)
            }
        }
    }
}
