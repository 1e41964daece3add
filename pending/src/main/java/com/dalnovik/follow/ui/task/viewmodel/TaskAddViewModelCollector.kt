/*
 * Turns two kinds of flow values into upload state on the view model. With classId 0, each value
 * is a folder id string from a completed-upload event. With any other classId, each value is a
 * list of upload task entities. Both paths rewrite _taskUploadStates, keyed by task id, and keep
 * only entries that are not COMPLETED.
 */
package com.dalnovik.follow.ui.task.viewmodel

import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * 上传文件任务完成事件及上传任务列表的收集
 */
internal class TaskAddViewModelCollector (
    private val viewModel: TaskAddViewModel,
    private val classId: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (classId) {
            0 -> {
                // toIntOrNull turns "12" into 12 and "abc" into null, so non-numeric ids are
                // ignored; a value that is not a String throws a cast exception.
                val evtTwoFolderId = (value as String).toIntOrNull()
                if (evtTwoFolderId != null && evtTwoFolderId == viewModel._taskMaterialId.value) {
                    viewModel._taskUploadStates.value = viewModel._taskUploadStates.value.filterValues { it.status != UploadStatus.COMPLETED }
                    // Uploading stops and the file list refreshes only when the album id is
                    // non-zero.
                    if (viewModel._alumbumId.value != 0) {
                        viewModel._isUploadingState.value = false
                        viewModel.refreshTaskMaterialFileList()
                    }
                }
            }
            else -> {
                // 只保留当前任务素材目录下未完成的上传任务
                @Suppress("UNCHECKED_CAST")
                val tasks = value as List<UploadTaskEntity>
                viewModel._taskUploadStates.value = tasks
                    .filter { it.folderId == viewModel._taskMaterialId.value && it.status != UploadStatus.COMPLETED }
                    .associateBy { it.id }
            }
        }
    }
}
