/*
 * Passes canRead to the view model as whether reading tracking is allowed.
 */
package com.dalnovik.follow.ui.training.view

import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel

suspend fun reportVisibility(
    viewModel: TrainingReadingViewModel,
    canRead: Boolean,
) {
    viewModel.setReadingTrackingAllowed(canRead)
}
