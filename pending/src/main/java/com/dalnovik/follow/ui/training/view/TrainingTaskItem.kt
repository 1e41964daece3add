/*
 * Builds each lazy-list row of the task list by passing the indexed task, the busy flag and the
 * callback straight to TrainingTaskCard.
 */
package com.dalnovik.follow.ui.training.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.dalnovik.follow.ui.training.data.TrainingTaskSummary

private class TrainingTaskItem(
  private val items: List<TrainingTaskSummary>,
  private val busy: Boolean,
  private val onTask: (TrainingTaskSummary, Boolean) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
  @Composable
  override fun invoke(p1: LazyItemScope, p2: Int) {
    com.dalnovik.follow.ui.training.view.TrainingTaskCard(items[p2], busy, onTask)
  }
}
