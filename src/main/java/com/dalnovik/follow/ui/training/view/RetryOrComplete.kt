/*
 * Routes the user after a training result: nothing happens unless the view model allows
 * navigation, and a missing detail or a passed attempt completes.
 */
package com.dalnovik.follow.ui.training.view

import com.dalnovik.follow.ui.training.data.TrainingLearnerStatus
import com.dalnovik.follow.ui.training.viewmodel.TrainingResultViewModel

@Suppress("unused")
internal suspend fun retryOrComplete(
    viewModel: TrainingResultViewModel,
    onRetry: (String) -> Unit,
    onComplete: () -> Unit
) {
    if (!viewModel.canNavigate()) return
    val detail = viewModel.state.value.detail
    if (detail == null) {
        onComplete()
        return
    }

    val attempt = detail.attempt
    if (attempt.passed) {
        onComplete()
        return
    }

    val state = detail.taskState
    // Retry only when the status is PENDING and canRetry holds; otherwise complete.
    if (
        state.learnerStatus == TrainingLearnerStatus.PENDING &&
        state.canRetry
    ) {
        onRetry(attempt.taskId)

    } else {
        onComplete()

    }
}
