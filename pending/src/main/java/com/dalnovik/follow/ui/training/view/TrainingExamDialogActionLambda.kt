package com.dalnovik.follow.ui.training.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.training.viewmodel.TrainingExamViewModel

// Closes the flag held in state, then runs the view model action chosen by classId.
class TrainingExamDialogActionLambda(
    val model: TrainingExamViewModel,
    val state: MutableState<Boolean>,
    val classId: Int
) : Function0<Unit> {
    /**
     * The flag is cleared before each action, so the dialog is already closed even if the action
     * throws. Any classId other than 0 or 1 runs useSavedAnswers.
     */
    override fun invoke() {
        when (classId) {
            0 -> {
                state.value = false
                model.confirmDraftOverwrite()
            }
            1 -> {
                state.value = false
                model.submit()
            }
            else -> {
                state.value = false
                model.useSavedAnswers()
            }
        }
    }
}
