package com.dalnovik.follow.otgcamera

import java.io.File

/** Where the controller sends a file copied off the camera (the travel-album uploader). */
interface OtgUploadSink {
    suspend fun upload(
        file: OtgCameraFile,
        localFile: File,
        progress: (Long, Long) -> Unit
    ): Result<OtgUploadResult>
}
