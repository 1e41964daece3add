/*
 * Turns exam state into at most one navigation per event, and only while the screen is resumed and
 * not busy. An exit request wins and is reported once through handledUnavailable. Otherwise, a
 * submitted attempt with an id is reported once per id, because handledResult keeps the last id
 * sent.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.dalnovik.follow.ui.training.viewmodel.TrainingExamUiState

fun handleExamResult(
    isResumed: MutableState<Boolean>,
    state: State<TrainingExamUiState>,
    handledUnavailable: MutableState<Boolean>,
    onUnavailable: () -> Unit,
    handledResult: MutableState<String?>,
    onResult: (String) -> Unit,
) {
    if (isResumed.value && !state.value.isBusy) {
        // Once the exit has been handled, later calls fall through to the attempt check.
        if (state.value.shouldExit && !handledUnavailable.value) {
            handledUnavailable.value = true
            onUnavailable()
        } else {
            val attempt = state.value.submittedAttempt
            if (attempt != null) {
                val attemptId = attempt.id
                if (attemptId != null && handledResult.value != attemptId) {
                    handledResult.value = attemptId
                    onResult(attemptId)
                }
            }
        }
    }
}
