/*
 * Handles a selection change on the training center screen. A classId of 0 treats the argument as
 * a tab, and any other value treats it as a learner-status filter.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.runtime.MutableState
import com.dalnovik.follow.ui.training.data.TrainingLearnerStatus
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterTab
import com.dalnovik.follow.ui.training.viewmodel.TrainingCenterViewModel
import kotlinx.coroutines.Job

internal class TrainingCenterScreenKtExternalSyntheticLambda7(
    private val viewModel: TrainingCenterViewModel,
    private val onChanged: () -> kotlin.Unit,
    private val pendingJob: MutableState<Job?>,
    private val classId: Int,
) : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    when (classId) {
      0 -> {
        val tab = p1 as TrainingCenterTab
        // Cancels any job still held in pendingJob before the view model changes the selection,
        // then calls onChanged.
        pendingJob.value?.cancel()
        viewModel.selectTab(tab)
        onChanged()
      }
      else -> {
        val filter = p1 as TrainingLearnerStatus
        pendingJob.value?.cancel()
        viewModel.selectFilter(filter)
        onChanged()
      }
    }
    // Returns Unit to match the untyped function signature.
    return Unit
  }
}
