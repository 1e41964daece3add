/*
 * Marks one upload task finished. It stores the media id and the task's cover path on the matching
 * selected file, advances the batch counter, and opens the remark dialog for single-file uploads.
 */
package com.dalnovik.follow.ui.task.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * TaskAddViewModel
 * 上传成功
 */
internal suspend fun TaskAddViewModel.onUploadSuccess(taskId: String, total: Int, mediaId: String) {
    val localPath = withContext(Dispatchers.IO) {
        transferRepository.getUploadTaskById(taskId)?.coverUrl
    }
    _selectedTaskFiles.value = _selectedTaskFiles.value.map {
        if (it.uploadTaskId == taskId) it.copy(
            uploadFileUrl = mediaId,
            uploadCoverUrl = localPath,
            uploadProgress = 100
        ) else it
    }
    // Once the count reaches the batch size, for example 3 of 3, uploading ends and both counters
    // reset for the next batch.
    currentBatchUploadedCount++
    if (currentBatchUploadedCount >= currentBatchUploadCount) {
        _isUploadingState.value = false
        currentBatchUploadCount = 0
        currentBatchUploadedCount = 0
    }
    if (total == 1) {
        // 弹出文件编辑窗口
        _selectedTaskFiles.value.find { f -> f.uploadTaskId == taskId }?.let {
            showRemarkDialog(it)
        }
    }
}
