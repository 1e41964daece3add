/*
 * Uploads the cover image. While it runs, the dialog shows the progress clamped to 0..100. On
 * success it stores the URL, sets _coverUploadStatus to 2 and progress to 100, and closes the
 * dialog. On failure it shows a toast, sets the status to 0 and closes the dialog.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.hjq.toast.Toaster
import com.dalnovik.follow.network.model.entity.UploadTaskEntity

internal suspend fun PmProjectEditViewModel.uploadCoverFileBody(task: UploadTaskEntity) {
    this.uploadManager.uploadOnlyTask(
        task = task,
        uploadingProgress = { _, progress ->
            _uploadDialogState.value = _uploadDialogState.value?.copy(progress = progress.coerceIn(0,100), message = "正在上传封面(${progress}%)")
        },
        uploadSuccess = {
            _coverOssUrl.value = it
            _coverUploadStatus.value = 2
            _coverUploadProgress.value = 100
            _uploadDialogState.value = null
        },
        uploadFailure = {
            Toaster.show("封面上传失败: $it")
            _coverUploadStatus.value = 0
            _uploadDialogState.value = null
        }
    )
}
