/*
 * Uploads one file by id under the shared upload semaphore, counting active workers so that the
 * first one to start sets the uploading flag in state.
 */
package com.dalnovik.follow.otgcamera

import android.util.Log
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withPermit

internal suspend fun OtgCameraController.runUploadWorker(fileId: String, mode: OtgUploadMode) {
    uploadSemaphore.withPermit {
        // Only the step from zero to one active worker sets isUploading.
        if (activeUploadCount.incrementAndGet() == 1) {
            _state.update {
                it.copy(isUploading = true)
            }
        }
        try {
            val item = _files.value.find { it.id == fileId }
            if (item == null) {
                Log.w("OtgUploadTrace", "worker missing fileId=$fileId mode=$mode")
            } else if (item.status != OtgUploadStatus.UPLOADED) {
                uploadOne(item, mode = mode)
            } else {
                Log.w("OtgUploadTrace", "worker skip already-uploaded ${OtgCameraController.traceIdentity(item)}")
            }
        } finally {
            // Runs on success, failure or cancellation, so the in-flight id is released even if
            // uploadOne throws.
            endUploadState()
            inFlightUploadIds.remove(fileId)
            Log.i("OtgUploadTrace", "worker finished fileId=$fileId mode=$mode")
        }
    }
}
