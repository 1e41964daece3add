/*
 * Asks the view model to load task detail, but only when a positive task id was given.
 */
package com.dalnovik.follow.ui.task.view

import com.dalnovik.follow.ui.task.viewmodel.TaskDetailViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * [TaskDetailRoute] 中根据 [taskId] 拉取详情的协程。
 */
internal class TaskDetailRouteEffect(
    private val taskId: Int,
    private val viewModel: TaskDetailViewModel,
) {

    suspend fun run(scope: CoroutineScope) {
        // An id of zero or below, such as 0, skips the request entirely.
        if (taskId > 0) {
            viewModel.loadTaskDetail(taskId)
        }
    }
}
