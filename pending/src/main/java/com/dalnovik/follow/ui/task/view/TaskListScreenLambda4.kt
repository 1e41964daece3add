/*
 * Two-argument callback whose classId picks the TaskListViewModel call: 0 forwards a start and end
 * LocalDate to updateDateRange and returns Unit, and any other id passes a message and Throwable
 * to onTaskListError and returns its result.
 */
package com.dalnovik.follow.ui.task.view

import java.time.LocalDate

class TaskListScreenLambda4(
  private val viewModel: com.dalnovik.follow.ui.task.viewmodel.TaskListViewModel,
  private val classId: Int
) : kotlin.jvm.functions.Function2<Any, Any, Any?> {
  public override fun invoke(p1: Any, p2: Any): Any? {
    return when (classId) {
      0 -> {
        viewModel.updateDateRange(p1 as LocalDate, p2 as LocalDate)
        kotlin.Unit
      }
      else -> viewModel.onTaskListError(p1 as kotlin.String, p2 as kotlin.Throwable)
    }
  }
}
