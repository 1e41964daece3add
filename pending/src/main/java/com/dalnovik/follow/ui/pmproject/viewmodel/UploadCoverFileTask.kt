/*
 * Uploads the cover image and copies uploadManager's callbacks into the cover fields: the link
 * goes into coverImageUrl and the percentage into the progress field. The uploading flag clears at
 * 100 or on error, and an error also blanks the URL.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.dalnovik.follow.network.model.entity.UploadTaskEntity

/**
 * 上传封面图文件任务
 */
private suspend fun PmProjectAddViewModel.uploadCoverFileTask(task: UploadTaskEntity) {
    uploadManager.uploadOnlyTask(
        task = task,
        onLinkChange = { link ->
            this@uploadCoverFileTask.coverImageUrl = link
        },
        onProgress =  { progress ->
            coverImageUploadProgress = progress.percentage
            isCoverImageUploading = progress.percentage < 100
        },
        onError = { error, _ ->
            isCoverImageUploading = false
            coverImageUrl = ""
        },
    )
}
