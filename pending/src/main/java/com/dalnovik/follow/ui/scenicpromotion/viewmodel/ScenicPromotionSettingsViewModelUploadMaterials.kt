/*
 * Uploads local files one at a time as promotion materials and publishes per-file progress through
 * _uploadState. When all are done it resets that state, refreshes the spot and emits a success and
 * failure summary.
 */
package com.dalnovik.follow.ui.scenicpromotion.viewmodel

import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionUploadKind
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionUploadState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

private suspend fun ScenicPromotionSettingsViewModel.uploadMaterials(
    paths: List<String>,
    spotId: Long,
    scenicId: Long,
    kind: ScenicPromotionUploadKind,
) {
    var successCount = 0
    // Here current is 1-based and progress restarts at 0 for each file, then onProgress patches
    // only progress.
    paths.forEachIndexed { index, path ->
        _uploadState.value = ScenicPromotionUploadState(
            isUploading = true,
            current = index + 1,
            total = paths.size,
            progress = 0,
        )
        // A failed upload or registration counts as a failure instead of aborting the batch
        val uploadedResponse = runCatching {
            val piped = materialUploader.upload(
                path = path,
                productId = scenicId,
                poiId = spotId,
                uploadKind = kind,
                onProgress = { progress ->
                    _uploadState.update { state -> state.copy(progress = progress) }
                },
            )
            // Only the first emitted response's isSucceeded decides whether this file counts as a
            // success.
            repository.promoPageUploadMaterial(piped).first().isSucceeded
        }.getOrDefault(false)
        if (uploadedResponse) successCount += 1
    }
    _uploadState.value = ScenicPromotionUploadState()
    refreshSpot(spotId)
    _isMutatingMaterial.value = false
    // Failures are derived, e.g. 3 paths with 2 successes reports 成功 2，失败 1, and an empty list
    // reports 0 and 0.
    _events.emit("上传完成：成功 $successCount，失败 ${paths.size - successCount}")
}
