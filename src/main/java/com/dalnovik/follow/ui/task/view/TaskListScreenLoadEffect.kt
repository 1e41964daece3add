/*
 * Requests the task list once, using hasLoaded as a guard so later calls with the same state skip
 * loading.
 */
package com.dalnovik.follow.ui.task.view

import androidx.compose.runtime.MutableState

import com.dalnovik.follow.ui.task.viewmodel.TaskListViewModel

internal fun taskListScreenLoadEffect(
  viewModel: TaskListViewModel,
  hasLoaded: MutableState<Boolean>
) {
  if (!hasLoaded.value) {
    viewModel.getTaskList(true)
    hasLoaded.value = true
  }
}
