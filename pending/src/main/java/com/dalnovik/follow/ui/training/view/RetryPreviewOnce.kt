/*
 * Asks the view model for one preview retry from a coroutine.
 */
package com.dalnovik.follow.ui.training.view

import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel

suspend fun retryPreviewOnce(viewModel: TrainingReadingViewModel) {
    viewModel.retryPreview()
}
