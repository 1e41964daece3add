/*
 * Passes the task id of the loaded result's attempt to onLearning, only when the view model allows
 * navigation.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.runtime.State
import com.dalnovik.follow.ui.training.viewmodel.TrainingResultState
import com.dalnovik.follow.ui.training.viewmodel.TrainingResultViewModel

@Suppress("unused")
internal suspend fun navigateToLearning(
    viewModel: TrainingResultViewModel,
    onLearning: (String) -> Unit,
    state: State<TrainingResultState>
) {
    if (!viewModel.canNavigate()) return
    val detail = state.value.detail ?: return
    // A null attempt or task id ends without calling onLearning.
    detail.attempt?.taskId?.let(onLearning)
}
