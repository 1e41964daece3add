/*
 * Recomputes identityReady after resume: loads a task when none exists, otherwise refreshes
 * progress and retries a missing preview, then sets readiness from the unavailable flag.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel
import kotlinx.coroutines.flow.first

suspend fun syncIdentityReady(
    viewModel: TrainingReadingViewModel,
    identityReady: MutableState<Boolean>,
    resumed: MutableState<Boolean>,
) {
    // Cleared first so restoreScroll holds off until this sync sets it again; when not resumed it
    // stays false.
    identityReady.value = false
    if (!resumed.value) {
        return
    }
    // Wait until the user is no longer busy before touching the task.
    viewModel.state.first { !it.userBusy }
    if (viewModel.state.value.task == null) {
        viewModel.load()
        identityReady.value = !viewModel.state.value.unavailable
        return
    }
    viewModel.refreshProgress()
    if (
        !viewModel.state.value.unavailable &&
        viewModel.state.value.document == null &&
        viewModel.state.value.contentError == null
    ) {
        viewModel.retryPreview(false)
    }
    identityReady.value = !viewModel.state.value.unavailable
}
