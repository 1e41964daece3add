/*
 * Button callback for a task row: classId is fixed at construction, and each call launches one
 * coroutine that runs the chosen view model method with the task's id.
 */
package com.dalnovik.follow.ui.transfer.view

import androidx.lifecycle.viewModelScope

import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.ui.transfer.viewmodel.TransferViewModel

import kotlinx.coroutines.launch

/**
 * Task action callback: 0 pauses, 1 resumes, any other value removes the task.
 */
internal class TransferScreenTaskAction(
    private val viewModel: TransferViewModel,
    private val task: UploadTaskEntity,
    private val classId: Int
) : (String) -> Unit {
    override fun invoke(it: String) {
        when (classId) {
            // launch returns at once; viewModelScope cancels the work when the view model is
            // cleared, not when the row leaves the screen.
            0 -> viewModel.viewModelScope.launch {
                viewModel.pauseTask(task.id)
            }
            1 ->  viewModel.viewModelScope.launch {
                viewModel.resumeTask(task.id)
            }
            else -> viewModel.viewModelScope.launch {
                viewModel.removeTask(task.id)
            }
        }
    }
}
