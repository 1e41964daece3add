/*
 * Uploads the file for one carousel slot, chosen by index, and writes uploadManager's callbacks
 * into that slot's state. Progress passes through the shared uploadCarouselPercent, which only
 * rises and is reset to 0.0 on any error.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.dalnovik.follow.network.model.entity.UploadTaskEntity

/**
 * 上传轮播图文件任务
 */
private suspend fun PmProjectAddViewModel.uploadCarouselFileTask(task: UploadTaskEntity, index: Int) {
    uploadManager.uploadOnlyTask(
        task = task,
        onLinkChange = { link ->
            updateCarouselImageUrl(index, link)
        },
        onProgress = { progress ->
            if (progress.percentage > uploadCarouselPercent) {
                uploadCarouselPercent = progress.percentage
            }
            updateCarouselFileUploadProgress(index, uploadCarouselPercent, carouselFiles[index].isUploading)
        },
        onError = { error, code ->
            if (code == 10001) {
                updateCarouselFileUploadProgress(index, 100, false)
            } else {
                updateCarouselFileUploadProgress(index, 0, false, selected = carouselFiles[index].isSelected, url = "", file = carouselFiles[index].file)
            }
            uploadCarouselPercent = 0.0
        }
    )
}
