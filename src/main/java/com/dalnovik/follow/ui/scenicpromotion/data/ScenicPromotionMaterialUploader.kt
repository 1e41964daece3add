/*
 * Uploads a local image or video and turns the outcome into either a compact upload result or a
 * material registration request. Both upload overloads read the file's metadata first and then
 * build an upload task. They hand it to UploadManager and suspend until its success or error
 * callback completes a CompletableDeferred. The file's name and size come from the content
 * resolver for content URIs and from the file system otherwise. Video dimensions and duration come
 * from MediaMetadataRetriever, and image dimensions from a bounds-only bitmap decode. A failed
 * upload surfaces from upload as an IllegalStateException.
 */
package com.dalnovik.follow.ui.scenicpromotion.data

import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.OpenableColumns
import androidx.core.net.toUri
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.network.model.request.PromoPageFileSize
import com.dalnovik.follow.network.model.request.PromoPageUploadMaterialRequest
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred

/** What one uploaded promotion file gives the material list. */
data class ScenicPromotionMaterialUploadResult(
    val mediaUrl: String,
    val coverUrl: String,
    val mediaVersion: String,
    val fileSize: Long,
    val durationMs: Long,
    val width: Int,
    val height: Int,
)

/**
 * Uploads a local promotion image or video to OSS through [UploadManager.uploadOnlyTask] and
 * reads the file's size, dimensions and duration for the material record.
 */
class ScenicPromotionMaterialUploader(
    private val context: Context,
    private val uploadManager: UploadManager,
) {
    /** The kind is taken from the target directory: one naming videos holds videos. */
    suspend fun upload(path: String, targetDir: String): ScenicPromotionMaterialUploadResult {
        // The check is a case-sensitive substring test, so "promo/video" gives VIDEO while
        // "promo/Video" gives IMAGE.
        val kind = if (targetDir.contains("video")) ScenicPromotionUploadKind.VIDEO else ScenicPromotionUploadKind.IMAGE
        val metadata = readMetadata(path, kind)
        // The task id is kept because it is also returned as mediaVersion.
        val taskId = newTaskId()
        // This overload uses folder id 0 and ignores progress updates.
        val url = uploadFile(taskId, path, metadata, kind, folderId = 0) {}
        // durationMs is rebuilt from whole seconds, so a 2,750 ms video reports 2000. Only an
        // image reuses its media URL as the cover.
        return ScenicPromotionMaterialUploadResult(
            mediaUrl = url,
            coverUrl = if (kind == ScenicPromotionUploadKind.IMAGE) url else "",
            mediaVersion = taskId,
            fileSize = metadata.fileSize,
            durationMs = metadata.durationSeconds * 1000L,
            width = metadata.width,
            height = metadata.height,
        )
    }

    /** Uploads the file and builds the registration request for spot [poiId] of scenic [productId]. */
    suspend fun upload(
        path: String,
        productId: Long,
        poiId: Long,
        uploadKind: ScenicPromotionUploadKind,
        onProgress: (Int) -> Unit,
    ): PromoPageUploadMaterialRequest {
        val metadata = readMetadata(path, uploadKind)
        // The spot id is passed as the folder id, and progress is forwarded to the caller.
        val url = uploadFile(newTaskId(), path, metadata, uploadKind, poiId.toInt(), onProgress)
        // A video gets an empty cover and thumbnail, while an image uses its own URL for both.
        val coverUrl = if (uploadKind == ScenicPromotionUploadKind.IMAGE) url else ""
        // The title is the display name without its last extension: "beach.mp4" gives "beach", and
        // a name with no dot stays whole. Both fileSize and size carry the same byte count.
        return PromoPageUploadMaterialRequest(
            scenicId = productId,
            scenicSpotId = poiId,
            mediaType = uploadKind.mediaType,
            title = metadata.fileName.substringBeforeLast('.'),
            description = "",
            mediaUrl = url,
            coverUrl = coverUrl,
            thumbnailUrl = coverUrl,
            duration = metadata.durationSeconds,
            width = metadata.width,
            height = metadata.height,
            fileSize = metadata.fileSize,
            size = metadata.fileSize,
            originalName = metadata.fileName,
            fileWidthSize = PromoPageFileSize(metadata.width, metadata.height),
        )
    }

    /**
     * A random UUID with its dashes removed, which leaves 32 hex characters.
     */
    private fun newTaskId() = UUID.randomUUID().toString().replace("-", "")

    private suspend fun uploadFile(
        taskId: String,
        path: String,
        metadata: ScenicPromotionLocalMediaMetadata,
        kind: ScenicPromotionUploadKind,
        folderId: Int,
        onProgress: (Int) -> Unit,
    ): String {
        val task = UploadTaskEntity(
            id = taskId,
            fileName = metadata.fileName,
            fileType = kind.mediaType,
            fileSize = metadata.fileSize,
            filePath = path,
            scenicId = "",
            folderId = folderId,
            moduleType = "promo_page",
        )
        // Whichever callback fires first completes the deferred, and any later completion is
        // ignored.
        val result = CompletableDeferred<Result<String>>()
        uploadManager.uploadOnlyTask(
            task = task,
            onSuccess = { _, url -> result.complete(Result.success(url)) },
            onError = { error -> result.complete(Result.failure(IllegalStateException(error))) },
            onProgress = onProgress,
        )
        // This suspends until a callback fires or the coroutine is cancelled. An error is rethrown
        // as IllegalStateException carrying the manager's message.
        return result.await().getOrThrow()
    }

    private fun readMetadata(path: String, kind: ScenicPromotionUploadKind): ScenicPromotionLocalMediaMetadata {
        // A "/sdcard/a.jpg" path becomes a file URI, while strings starting with content: or file:
        // are parsed as they are.
        val uri = if (path.startsWith("content:") || path.startsWith("file:")) path.toUri() else Uri.fromFile(File(path))
        // The last path segment is the fallback name, which the provider query may replace for
        // content URIs.
        var name = File(uri.path ?: path).name
        var size = 0L
        if (uri.scheme == "content") {
            // The columns are read by projection order, name at index 0 and size at index 1. If
            // the query returns null or no row, the fallback name and a size of 0 remain.
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    name = cursor.getString(0) ?: name
                    size = cursor.getLong(1)
                }
            }
        } else {
            // A missing file gives a length of 0.
            size = File(uri.path ?: path).length()
        }
        var width = 0
        var height = 0
        var durationSeconds = 0
        if (kind == ScenicPromotionUploadKind.VIDEO) {
            val retriever = MediaMetadataRetriever()
            // Any exception here leaves the values not yet read at 0.
            runCatching {
                retriever.setDataSource(context, uri)
                width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
                height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
                // The duration is truncated to whole seconds, so 59,999 ms becomes 59.
                durationSeconds = ((retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L) / 1000).toInt()
            }
            // Release runs on its own, even when reading failed.
            runCatching { retriever.release() }
        } else {
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            runCatching { context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) } }
            // Negative sizes from a failed decode are clamped to 0.
            width = options.outWidth.coerceAtLeast(0)
            height = options.outHeight.coerceAtLeast(0)
        }
        // A blank name is replaced with promo_ plus the current time in milliseconds, so the task
        // always has a file name.
        return ScenicPromotionLocalMediaMetadata(name.ifBlank { "promo_${System.currentTimeMillis()}" }, size, width, height, durationSeconds)
    }
}
