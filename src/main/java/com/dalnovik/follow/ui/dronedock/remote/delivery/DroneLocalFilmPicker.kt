/*
 * Copies a video picked through a content URI into a private cache file, counting its bytes and
 * reading its duration, and returns the result as a DroneLocalFilm that DroneFilmPolicy validates.
 * All work runs on the IO dispatcher. Any failure after the cache path is chosen deletes the
 * partial copy and rethrows.
 */
package com.dalnovik.follow.ui.dronedock.remote.delivery

import android.content.ContentResolver
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class DroneLocalFilmPicker(
    private val context: Context,
) {
    suspend fun stage(uri: Uri): DroneLocalFilm = withContext(Dispatchers.IO) {
        require(uri.scheme == ContentResolver.SCHEME_CONTENT) { "请选择系统相册视频" }
        val displayName = context.contentResolver.query(
            uri,
            arrayOf(OpenableColumns.DISPLAY_NAME),
            null,
            null,
            null,
        )?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        } ?: error("无法读取视频名称")
        DroneFilmPolicy.contentType(displayName)
        // The name is a random UUID plus the lowercased text after the display name's last dot, so
        // "A.MP4" gives "<uuid>.mp4" and a dotless "clip" gives "<uuid>.clip".
        val local = File(File(context.cacheDir, "drone-films").apply { mkdirs() }, "${UUID.randomUUID()}.${displayName.substringAfterLast('.').lowercase()}")
        try {
            var size = 0L
            val input = context.contentResolver.openInputStream(uri) ?: error("视频文件不可读取")
            input.use { source ->
                local.outputStream().use { target ->
                    val buffer = ByteArray(65536)
                    while (true) {
                        // Checked once per 64 KiB chunk, so cancelling the caller stops the copy,
                        // and the catch below removes the partial file.
                        coroutineContext.ensureActive()
                        val n = source.read(buffer)
                        if (n < 0) break
                        // The size counts the bytes actually read, not a size reported by the
                        // provider. The limit check runs before the write, so a chunk that crosses
                        // the limit is never written.
                        size += n
                        // Reject anything larger than 2 GiB
                        require(size <= 2_147_483_648L) { "视频超过 2GB" }
                        target.write(buffer, 0, n)
                    }
                }
            }
            val durationMs = MediaMetadataRetriever().run {
                try {
                    setDataSource(local.path)
                    require(extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) == "yes") { "所选文件不是有效视频" }
                    // A missing, non-numeric or negative duration becomes null. The finally block
                    // releases the retriever even when the has-video check throws.
                    extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()?.takeIf { it >= 0L }
                } finally {
                    release()
                }
            }
            DroneLocalFilm(UUID.randomUUID().toString(), local, displayName, size, durationMs).also(DroneFilmPolicy::validate)
        } catch (error: Throwable) {
            local.delete()
            throw error
        }
    }
}
