/*
 * Downloads a remote drone media file into a per-namespace cache directory, then publishes a copy
 * into the device's shared image or video gallery and returns the saved URI as a string. save
 * serializes work per file key, returns early for sources already recorded in completed, and
 * streams the HTTP body into a ".part" file while reporting fractional progress. On Android Q and
 * later it inserts a pending MediaStore row and copies the bytes into it. On older versions it
 * copies the file into a public directory and asks the media scanner to index it. isContextValid
 * is checked before downloading and again before publishing, and the publish step runs under
 * NonCancellable so that once started it either finishes or is rolled back.
 */
package com.dalnovik.follow.ui.dronedock.remote.media

import android.content.ContentValues
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class AndroidDroneMediaStorage(
    private val context: Context,
    namespace: String,
    private val isContextValid: () -> Boolean,
) : DroneMediaDownloadDriver {
    /**
     * The folder name is the SHA-256 hex of the namespace, so different namespaces never share
     * cached files; mkdirs runs once, at construction.
     */
    private val directory = File(context.cacheDir, "drone-media/${digest(namespace)}").apply { mkdirs() }
    /**
     * Maps sourceKey to the saved gallery URI, so a repeat save for the same key and url returns
     * that URI without downloading again; entries last only as long as this instance.
     */
    internal val completed = ConcurrentHashMap<String, String>()
    private val fileLocks = ConcurrentHashMap<String, Mutex>()

    suspend fun save(
        file: RemoteDroneFile,
        onProgress: (progress: Float, complete: Boolean) -> Unit,
    ): String {
        // Kotlin's getOrPut on a ConcurrentMap is atomic, so concurrent calls for one key share a
        // single Mutex and run one at a time, while different keys proceed in parallel.
        val lock = fileLocks.getOrPut(file.key) { Mutex() }

        return lock.withLock {
            withContext(Dispatchers.IO) {
                check(isContextValid()) { "账号、景区或门店已变化，请重新进入" }

                completed[sourceKey(file)]?.let { return@withContext it }

                // A null previewUrl fails with IllegalStateException before any file or connection
                // is created.
                val downloadUrl = checkNotNull(file.previewUrl) { "素材尚未就绪，不能下载" }
                val definition = DroneMediaStoragePolicy.extensionAndMime(file)
                // The name includes a digest of the download URL, so a changed URL never reuses a
                // stale cached file.
                val localFile = File(
                    directory,
                    "${file.taskId}-${file.id}-${digest(downloadUrl)}.${definition.first}",
                )

                // A non-empty cached file left by an earlier call whose publish step failed is
                // reused instead of downloaded again.
                if (!localFile.isFile || localFile.length() == 0L) {
                    // Download into a ".part" file and move it into place only once it is complete.
                    val partFile = File(localFile.path + ".part")
                    val connection = URL(downloadUrl).openConnection() as HttpURLConnection
                    connection.connectTimeout = 15_000
                    connection.readTimeout = 15_000

                    try {
                        connection.connect()
                        if (connection.responseCode !in 200..299) {
                            // Any status outside 2xx throws IllegalArgumentException carrying the
                            // status code.
                            require(false) { "下载失败（HTTP ${connection.responseCode}）" }
                        }

                        // This is -1 when the server sends no length, which disables both the
                        // progress fraction and the exact-size check.
                        val expectedBytes = connection.contentLengthLong
                        var downloadedBytes = 0L
                        connection.inputStream.use { input ->
                            partFile.outputStream().use { output ->
                                val buffer = ByteArray(64 * 1024)
                                while (true) {
                                    // Cancellation is checked between chunks, so a cancelled save
                                    // stops after the current read returns.
                                    currentCoroutineContext().ensureActive()
                                    val bytesRead = input.read(buffer)
                                    if (bytesRead < 0) break
                                    output.write(buffer, 0, bytesRead)
                                    downloadedBytes += bytesRead
                                    // With 32 MiB of 64 MiB read this reports 0.5; the value is
                                    // capped at 0.99 so that 1.0 is reported only after the checks
                                    // below, and an unknown length always reports 0.
                                    onProgress(
                                        if (expectedBytes > 0) {
                                            (downloadedBytes.toFloat() / expectedBytes).coerceIn(0f, 0.99f)
                                        } else {
                                            0f
                                        },
                                        false,
                                    )
                                }
                            }
                        }

                        // Zero bytes is always rejected; when the length is known, the byte count
                        // must match it exactly.
                        require(
                            downloadedBytes > 0 &&
                                (expectedBytes < 0 || downloadedBytes == expectedBytes),
                        ) { "下载文件不完整，请重试" }
                        require(partFile.renameTo(localFile)) { "无法保存临时文件" }
                    } finally {
                        connection.disconnect()
                        // After a successful rename the part file no longer exists, so this only
                        // removes partial data from a failed attempt.
                        partFile.delete()
                    }
                }

                // This is the last cancellation point; once publishing starts it cannot be
                // cancelled.
                currentCoroutineContext().ensureActive()
                check(isContextValid()) { "账号、景区或门店已变化，已停止保存" }
                onProgress(1f, true)

                withContext(NonCancellable) {
                    val extension = DroneMediaStoragePolicy.extensionAndMime(file).first
                    // Gives "" when the name has no dot, so for an expected extension of mp4,
                    // "clip.mp4" is kept and "clip" becomes "clip.mp4".
                    val nameExtension = file.name.substringAfterLast('.', "").lowercase(Locale.ROOT)
                    // Backslashes, slashes and control characters become underscores, the result
                    // is cut to 180 characters, and a blank result falls back to a default name.
                    val baseName = file.name
                        .let { name -> if (nameExtension == extension) name else "$name.$extension" }
                        .replace(Regex("[\\\\/\\p{Cntrl}]"), "_")
                        .take(180)
                        .ifBlank { "素材" }
                    // The millisecond timestamp and 8-character UUID prefix keep repeated saves of
                    // the same file from clashing in the gallery.
                    val displayName = "${System.currentTimeMillis()}-${UUID.randomUUID().toString().take(8)}-$baseName"
                    val resolver = context.contentResolver
                    val savedUri: String

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // Only MIME types starting with "video" go to the video collection; every
                        // other type is stored as an image.
                        val isVideo = definition.second.startsWith("video")
                        val collection = if (isVideo) {
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        } else {
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        }
                        val values = ContentValues().apply {
                            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
                            put(MediaStore.MediaColumns.MIME_TYPE, definition.second)
                            put(
                                MediaStore.MediaColumns.RELATIVE_PATH,
                                if (isVideo) "Movies/随心瞰" else "Pictures/随心瞰",
                            )
                            // The row stays pending while its bytes are being written.
                            put(MediaStore.MediaColumns.IS_PENDING, 1)
                        }
                        val uri = checkNotNull(resolver.insert(collection, values)) { "无法创建相册文件" }

                        try {
                            checkNotNull(resolver.openOutputStream(uri)) { "无法写入相册" }.use { output ->
                                localFile.inputStream().use { input -> input.copyTo(output) }
                            }
                            // Clearing the pending flag publishes the item; zero updated rows is
                            // treated as a failure.
                            resolver.update(
                                uri,
                                ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) },
                                null,
                                null,
                            ).also { updated -> check(updated > 0) { "相册保存失败" } }
                            savedUri = uri.toString()
                        } catch (error: Throwable) {
                            // Any failure after the insert removes the partly written gallery row
                            // before rethrowing.
                            resolver.delete(uri, null, null)
                            throw error
                        }
                    } else {
                        val isVideo = definition.second.startsWith("video")
                        @Suppress("DEPRECATION")
                        val album = File(
                            Environment.getExternalStoragePublicDirectory(
                                if (isVideo) {
                                    Environment.DIRECTORY_MOVIES
                                } else {
                                    Environment.DIRECTORY_PICTURES
                                },
                            ),
                            "随心瞰",
                        ).apply { mkdirs() }
                        val copied = File(album, displayName)

                        try {
                            // With overwrite set to false the copy throws if the target already
                            // exists, and the catch then deletes the copy target and rethrows.
                            localFile.copyTo(copied, overwrite = false)
                            // Ask the media scanner to index the copy; no completion callback is awaited.
                            MediaScannerConnection.scanFile(
                                context,
                                arrayOf(copied.path),
                                arrayOf(definition.second),
                                null,
                            )
                            savedUri = Uri.fromFile(copied).toString()
                        } catch (error: Throwable) {
                            copied.delete()
                            throw error
                        }
                    }

                    // The result is recorded only after a successful publish, and the cached
                    // download is then removed.
                    completed[sourceKey(file)] = savedUri
                    localFile.delete()
                    savedUri
                }
            }
        }
    }

    /**
     * The id comes from the data URL's hash, masked to non-negative and raised to at least 1: a
     * hash of 0 gives 1, and a hash of -5 gives 2147483643. Progress updates are ignored.
     */
    suspend fun saveConfirmationImage(dataUrl: String): String = save(
        RemoteDroneFile(
            dataUrl.hashCode().and(Int.MAX_VALUE).coerceAtLeast(1),
            Int.MAX_VALUE,
            "交付确认码",
            1,
            null,
            null,
            dataUrl,
            1,
            null,
        ),
    ) { _, _ -> }

    internal companion object {
        private fun digest(value: String): String {
            val bytes = MessageDigest.getInstance("SHA-256").digest(value.toByteArray(Charsets.UTF_8))
            // Produces 64 lowercase hex characters, two per digest byte.
            return bytes.joinToString("") { "%02x".format(it) }
        }

        /**
         * Combines key with url, which is a different property from the previewUrl that the
         * download uses.
         */
        fun sourceKey(file: RemoteDroneFile): String = "${file.key}:${file.url}"
    }
}
