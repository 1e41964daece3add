/*
 * Attaches a new preview file to one camera file in every copy the view model keeps, in this
 * order: the cached file map, the photo list's previewUrl, the controller's merged files, and then
 * persisted photos.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.dalnovik.follow.otgcamera.OtgCameraFile
import java.io.File
import kotlinx.coroutines.flow.update

internal suspend fun WiredCameraTransferViewModel.updateRawPreview(otgFile: OtgCameraFile, preview: File) {
    currentOtgFilesById = currentOtgFilesById.toMutableMap().apply {
        // If the id is absent, the map is left unchanged and no entry is added.
        this[otgFile.id]?.let { this[otgFile.id] = it.copy(preview = preview) }
    }
    _photos.update { photos ->
        photos.map { photo ->
            if (photo.id == otgFile.id) photo.copy(previewUrl = "file://${preview.absolutePath}") else photo
        }
    }
    otgController.mergeLocalFiles(listOf(otgFile.copy(preview = preview)))
    persistCurrentPhotos()
}
