/*
 * Wraps a no-argument action on TaskDetailViewModel, chosen by classId.
 */
package com.dalnovik.follow.ui.task.view

import com.dalnovik.follow.ui.task.viewmodel.TaskDetailViewModel

/**
 * [TaskDetailScreen] 的 lambda。
 */
internal class TaskDetailScreenLambda7(
    private val viewModel: TaskDetailViewModel,
    private val classId: Int
) : Function0<Unit> {

    /**
     * classId 0 navigates back, and every other value, including negatives, dismisses the download
     * dialog.
     */
    override fun invoke(): Unit = when (classId) {
        0 -> viewModel.navigateBack()
        else -> viewModel.dismissDownloadDialog()
    }
}
