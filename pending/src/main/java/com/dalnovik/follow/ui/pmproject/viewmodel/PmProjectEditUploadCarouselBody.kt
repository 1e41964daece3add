/*
 * Uploads one carousel file through uploadManager. Its progress is mirrored into that item and
 * into the overall dialog progress. The result goes to PmProjectEditCarouselLambda with kind 0 for
 * success and kind 3 for failure, and that lambda chains to the next file.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import com.dalnovik.follow.network.model.entity.UploadTaskEntity

internal suspend fun PmProjectEditViewModel.uploadCarouselFileBody(
    task: UploadTaskEntity,
    index: Int
) {
    uploadManager.uploadOnlyTask(
        task = task,
        uploadingProgress = { _, progress ->
            val updated = _carouselMedia.value.toMutableList()
            if (index in updated.indices) {
                updated[index] = updated[index].copy(
                    uploadProgress = progress,
                    isUploading = true
                )
            }
            _carouselMedia.value = updated

            val overall = if (carouselBatchTotal == 0) 0 else {
                // Example: with a total of 4, 1 file done and 50 percent progress, 0.25 + 0.125 =
                // 0.375, which gives 37.
                val completedShare = carouselBatchCompleted.toFloat() / carouselBatchTotal
                val currentShare = (progress.coerceIn(
                    0,
                    100
                ).toFloat() / 100f) / carouselBatchTotal
                ((completedShare + currentShare) * 100f).toInt().coerceAtMost(100)
            }
            _uploadDialogState.value = _uploadDialogState.value?.copy(
                progress = overall,
                message = "正在上传素材(${carouselBatchCompleted + 1}/$carouselBatchTotal)"
            )
        },
        uploadSuccess = PmProjectEditCarouselLambda(this, index, 0),
        uploadFailure = PmProjectEditCarouselLambda(this, index, 3)
    )
}
