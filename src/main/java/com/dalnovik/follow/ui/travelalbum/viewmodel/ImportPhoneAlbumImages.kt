/*
 * Imports phone-album image URIs through phoneAlbumImageImporter and wraps each imported image as
 * a LOCAL, non-video OtgCameraFile aimed at albumId. It merges those files into the view model and
 * reports the outcome in a toast, while _isPhoneAlbumImporting flags the work.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import android.net.Uri
import com.hjq.toast.Toaster
import com.dalnovik.follow.otgcamera.OtgCameraFile
import com.dalnovik.follow.otgcamera.OtgCameraFileOrigin
import com.dalnovik.follow.otgcamera.OtgUploadStatus
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException

internal suspend fun WiredCameraTransferViewModel.importPhoneAlbumImageFiles(uris: List<Uri>) {
    // Set before the try so the finally block clears it even on cancellation or error.
    _isPhoneAlbumImporting.value = true
    try {
        val result = phoneAlbumImageImporter.importUris(uris)
        // Each file gets handle and format 0 and a fresh lowercase random UUID as clientPhotoId;
        // dividing by 1000 turns 1500 ms into 1 second.
        val importedAt = result.imported.map { image ->
            OtgCameraFile(
                id = image.id,
                handle = 0,
                name = image.fileName,
                path = image.localFile.absolutePath,
                size = image.sizeBytes,
                format = 0,
                dateModifiedSeconds = image.importedAtEpochMillis / 1000,
                isVideo = false,
                thumbnailFile = image.localFile,
                localFile = image.localFile,
                targetAlbumId = albumId,
                origin = OtgCameraFileOrigin.LOCAL,
                clientPhotoId = UUID.randomUUID().toString().lowercase(Locale.US),
            )
        }
        if (importedAt.isNotEmpty()) {
            mergeImportedFiles(importedAt)
        }
        when {
            // Zero imports shows the failure toast even when failures is empty; a partial success
            // reports both counts.
            result.imported.isEmpty() -> Toaster.show("未能导入照片")
            result.failures.isNotEmpty() -> Toaster.show("已导入 ${result.imported.size} 张，${result.failures.size} 张失败")
            else -> Toaster.show("已导入 ${result.imported.size} 张照片")
        }
    } catch (error: CancellationException) {
        // Cancellation must propagate instead of being shown as an import failure.
        throw error
    } catch (error: Exception) {
        Toaster.show(error.message ?: "未能导入照片")
    } finally {
        _isPhoneAlbumImporting.value = false
    }
}
