/*
 * Fetches one history thumbnail from the camera, merges it into the catalog map by id and rebuilds
 * the catalog UI.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

// 取相机历史缩略图并合并回目录状态。
private suspend fun WiredCameraTransferViewModel.requestHistoryThumbnailCoroutine(
    imageId: String,
) {
    try {
        // A failed fetch leaves the map unchanged, and an id no longer in the catalog is not added
        // back.
        otgController.historicalThumbnail(imageId).getOrNull()?.let { thumbnail ->
            historyCatalogFilesById = historyCatalogFilesById.toMutableMap().apply {
                this[imageId]?.let { this[imageId] = it.copy(thumbnailFile = thumbnail) }
            }
        }
    } finally {
        // Runs on success, failure or cancellation, so the id stops being marked as loading and
        // the UI is refreshed.
        historyThumbnailLoadingIds.remove(imageId)
        rebuildHistoryCatalogUi(historyCatalogFilesById.values.toList())
    }
}
