/*
 * Adapts a (message, error) callback to one of four failure handlers on the view model, chosen by
 * classId; any value other than 0, 1 or 2 goes to handleFailure3.
 */
package com.dalnovik.follow.ui.task.viewmodel

/**
 * 按classId分发TaskAddViewModel中的(String, Throwable)回调
 */
internal class TaskAddViewModelLambda1 (
    private val viewModel: TaskAddViewModel,
    private val classId: Int
) : Function2<String, Throwable, Unit> {

    override fun invoke(message: String, error: Throwable) {
        when (classId) {
            0 -> viewModel.handleFailure0(message, error)
            1 -> viewModel.handleFailure1(message, error)
            2 -> viewModel.handleFailure2(message, error)
            else -> viewModel.handleFailure3(message, error)
        }
    }
}
