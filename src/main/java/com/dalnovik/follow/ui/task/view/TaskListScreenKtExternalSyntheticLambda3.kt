/*
 * Handles an add-task submission. It hides the add-task view, copies the entered name, details and
 * order number onto the captured request, and then passes the request to the view model.
 */
package com.dalnovik.follow.ui.task.view

import com.dalnovik.follow.network.model.request.AddTaskRequest
import com.dalnovik.follow.ui.task.viewmodel.TaskListViewModel

class TaskListScreenKtExternalSyntheticLambda3(
    @JvmField val viewModel: TaskListViewModel,
    @JvmField val request: AddTaskRequest
) : Function5<Any?, Any?, Any?, Any?, Any?, Unit> {

    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?) {
        val tname = arg1 as String
        val details = arg2 as String
        val order = arg3 as String
        val orderNumber = arg4 as String
        arg5 as Int
        val taskListViewModel = viewModel
        taskListViewModel.hideAddTask()
        val addTaskRequest = request
        // The fields are written onto the captured request itself, so each call overwrites the
        // values a previous call set.
        addTaskRequest.name = tname
        addTaskRequest.remark = details
        addTaskRequest.orderNumber = orderNumber
        taskListViewModel.addTask(addTaskRequest)
    }
}
