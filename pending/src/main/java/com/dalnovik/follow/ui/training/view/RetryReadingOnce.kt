/*
 * Asks the view model for one reading retry from a coroutine.
 */
package com.dalnovik.follow.ui.training.view

import com.dalnovik.follow.ui.training.viewmodel.TrainingReadingViewModel

suspend fun retryReadingOnce(viewModel: TrainingReadingViewModel) {
    viewModel.retryReading()
}
