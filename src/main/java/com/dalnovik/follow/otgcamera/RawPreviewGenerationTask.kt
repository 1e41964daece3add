/*
 * Runs one RAW preview extraction for generateRawPreview, sets the result as the file's thumbnail
 * when a file is returned, and always frees the id in rawPreviewJobs.
 */
package com.dalnovik.follow.otgcamera

import java.io.File

/**
 * 提取 RAW 内嵌预览并更新文件缩略图。
 */
class RawPreviewGenerationTask(
    private val local: File,
    private val cache: File,
    private val controller: OtgCameraController,
    private val cameraFile: OtgCameraFile
) {
    suspend fun run() {
        val path = cameraFile.id
        try {
            val ok = RawEmbeddedPreviewExtractor.extractPreviewToFile(local, cache)
            if (ok != null) {
                controller.updateFileThumbnail(ok, path)
            }
        } finally {
            controller.rawPreviewJobs.remove(path)
        }
    }
}
