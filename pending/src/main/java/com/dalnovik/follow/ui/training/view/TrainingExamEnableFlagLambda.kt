/*
 * Sets a flag only when the current ui state allows it. A classId of 0 reads the training exam
 * state, and any other value reads the scenic application state, so uiState must hold the matching
 * type or the cast throws.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.hjq.toast.Toaster
import com.dalnovik.follow.ui.scenicselection.scenicapplication.data.ScenicApplicationUiState
import com.dalnovik.follow.ui.training.viewmodel.TrainingExamUiState

// Sets flag to true once the current ui state allows it.
class TrainingExamEnableFlagLambda(
    val uiState: State<*>,
    val flag: MutableState<Boolean>,
    val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                // Both checks must pass, meaning not busy and editable. Otherwise the flag keeps
                // whatever value it had.
                if (!(uiState.value as TrainingExamUiState).isBusy
                    && (uiState.value as TrainingExamUiState).canEdit
                ) {
                    flag.value = true
                }
            }
            else -> {
                // A blank province, including one made only of spaces, shows a toast and leaves
                // the flag unchanged.
                if ((uiState.value as ScenicApplicationUiState).selectedProvince.isBlank()) {
                    Toaster.show("\u8bf7\u5148\u9009\u62e9\u7701\u4efd")
                } else {
                    flag.value = true
                }
            }
        }
    }
}
