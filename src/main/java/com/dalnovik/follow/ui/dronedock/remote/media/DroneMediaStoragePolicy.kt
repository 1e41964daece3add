/*
 * Picks the extension and MIME type for saving a drone media file. Type 2 uses the video table and
 * type 1 the image table; any other type throws. The name's extension wins, then the URL path's,
 * then a default.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

import java.net.URI

internal object DroneMediaStoragePolicy {
    private val videoTypes = mapOf(
        "mp4" to "video/mp4",
        "mov" to "video/quicktime",
        "m4v" to "video/x-m4v",
        "avi" to "video/x-msvideo",
        "mkv" to "video/x-matroska",
        "webm" to "video/webm",
        "flv" to "video/x-flv",
        "wmv" to "video/x-ms-wmv"
    )
    private val imageTypes = mapOf(
        "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png",
        "heic" to "image/heic", "heif" to "image/heif", "webp" to "image/webp",
        "gif" to "image/gif", "tif" to "image/tiff", "tiff" to "image/tiff"
    )

    fun extensionAndMime(file: RemoteDroneFile): Pair<String, String> {
        if (file.type !in setOf(1, 2)) {
            throw IllegalArgumentException("未知素材格式不能保存")
        }
        val isVideo = file.type == 2
        val table = if (isVideo) videoTypes else imageTypes
        val explicitExtension = file.name.substringAfterLast(".", "").lowercase()
        // A URL that URI rejects yields an empty extension here instead of an exception.
        val pathExtension = runCatching { URI(file.url).path.substringAfterLast(".", "").lowercase() }.getOrDefault("")
        // Example: name "clip" with type 2 and a URL ending "/a.MOV" gives ("mov",
        // "video/quicktime"); both defaults are table keys, so getValue cannot fail.
        val extension = listOf(explicitExtension, pathExtension).firstOrNull { it in table }
            ?: if (isVideo) "mp4" else "jpg"
        return extension to table.getValue(extension)
    }
}
