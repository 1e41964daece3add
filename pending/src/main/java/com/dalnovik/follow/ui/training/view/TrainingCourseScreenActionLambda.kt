/*
 * Runs the course screen's main action as a zero-argument function, checking conditions in a fixed
 * order: a pending action, finished reading, study not allowed, then a reading error. Only the
 * first matching branch runs, and nothing runs while uiState reports the user as busy.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.runtime.State

import com.dalnovik.follow.ui.training.data.TrainingMode
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingState
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Handles the primary action of the course screen, unless the user is busy. */
class TrainingCourseScreenActionLambda(
    val actionPending: Boolean,
    val scope: CoroutineScope,
    val readingComplete: Boolean,
    val viewModel: TrainingReadingViewModel,
    val onStartExam: () -> Unit,
    val onFinish: () -> Unit,
    val onStudyUnavailable: () -> Unit,
    val uiState: State<TrainingReadingState>,
) : Function0<Unit> {

    override fun invoke() {
        if (!uiState.value.userBusy) {
            if (actionPending) {
                scope.launch { handlePendingAction(viewModel) }
            } else if (readingComplete) {
                viewModel.onPageHidden()
                // A null task, summary or progress ends in onFinish, because only mode EXAM
                // together with canStartExam == true starts the exam.
                val mode = uiState.value.task?.summary?.mode
                // Exam courses go straight to the exam once it may be started.
                if (mode == TrainingMode.EXAM && uiState.value.progress?.canStartExam == true) {
                    onStartExam()
                } else {
                    onFinish()
                }
            } else if (!uiState.value.canStudy) {
                onStudyUnavailable()
            } else if (uiState.value.readingError != null) {
                // If no branch matches, for example study is allowed and there is no reading
                // error, the call does nothing.
                scope.launch { retryReading(viewModel) }
            }
        }
    }
}
