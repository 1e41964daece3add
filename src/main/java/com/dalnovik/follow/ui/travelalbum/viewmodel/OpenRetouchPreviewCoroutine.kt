/*
 * Loads the auto-retouch preview for one photo into state, shows a toast on failure and always
 * clears the loading flag.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.hjq.toast.Toaster
import java.util.concurrent.CancellationException

private suspend fun WiredCameraTransferViewModel.openRetouchPreviewCoroutine(
    photoId: String,
) {
    try {
        try {
            _retouchPreview.value = autoRetouch.preview(albumId, photoId)
        } catch (error: Exception) {
            // Cancellation is rethrown so the coroutine still stops; any other error only produces
            // a toast.
            if (error is CancellationException) throw error
            Toaster.show(error.message ?: "修图结果加载失败，请重试")
        }
    } finally {
        _previewLoading.value = false
    }
}
