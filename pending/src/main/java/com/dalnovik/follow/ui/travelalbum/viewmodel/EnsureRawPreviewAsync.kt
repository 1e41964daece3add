/*
 * Extracts the JPEG preview embedded in a local RAW copy into the cache's otg_thumbs folder as
 * "<id>_preview.jpg" and, if a file comes back, applies it on the main thread.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.dalnovik.follow.otgcamera.OtgCameraFile
import com.dalnovik.follow.otgcamera.RawEmbeddedPreviewExtractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/** 抽取 RAW 内嵌预览，成功后切回主线程更新状态。 */
internal suspend fun WiredCameraTransferViewModel.runRawPreview(otgFile: OtgCameraFile, local: File) {
    val itemId = otgFile.id
    try {
        val previewDir = File(context.cacheDir, "otg_thumbs").apply { mkdirs() }
        val out = File(previewDir, "${itemId}_preview.jpg")
        val extracted = RawEmbeddedPreviewExtractor.extractPreviewToFile(local, out)
        if (extracted != null) {
            withContext(Dispatchers.Main) { applyRawPreview(otgFile, extracted) }
        }
    } finally {
        // Runs even on failure or cancellation, so the item's entry always leaves rawPreviewJobs.
        rawPreviewJobs.remove(itemId)
    }
}
