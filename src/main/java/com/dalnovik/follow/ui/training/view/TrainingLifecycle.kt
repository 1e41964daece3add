/*
 * Calls load each time the lifecycle reaches RESUMED. awaitCancellation keeps the block suspended
 * until the lifecycle drops below RESUMED.
 */
package com.dalnovik.follow.ui.training.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterViewModel
import kotlinx.coroutines.awaitCancellation

internal suspend fun TrainingCenterViewModel.loadTrainingWhileResumed(lifecycle: Lifecycle) {
  lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
    load()
    awaitCancellation()
  }
}
