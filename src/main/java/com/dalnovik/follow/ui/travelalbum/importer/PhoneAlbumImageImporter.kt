/*
 * Copies images picked from the phone album, given as content URIs, into app-private storage and
 * reports which copies succeeded and which failed. importUris runs on the IO dispatcher and
 * handles each URI in turn: it reads the source metadata, resolves an image type, builds a safe
 * file name and opens the stream. It then hands the stream to copyToPrivateStorage, which writes a
 * temp file in the destination directory, syncs it, and has publishTempFile move it to a unique
 * name under a lock shared by all instances. Only destination-side errors become failure entries;
 * every other problem drops the item with no record.
 */
package com.dalnovik.follow.ui.travelalbum.importer

import android.content.Context
import android.net.Uri
import com.dalnovik.follow.otgcamera.OtgPhotoFormatMatcher
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.file.AtomicMoveNotSupportedException
import java.nio.file.FileAlreadyExistsException
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The context is only used to build the default source and destination; tests can inject the
 * clock, id factory, dispatcher and duplicate limit.
 */
class PhoneAlbumImageImporter internal constructor(
    context: Context,
    private val source: ContentResolverPhoneAlbumImageSource = ContentResolverPhoneAlbumImageSource(
        context.applicationContext.contentResolver,
    ),
    private val destinationDirectory: File = File(context.applicationContext.privateImageRoot(), "phone_album_imports"),
    private val clockMillis: () -> Long = { System.currentTimeMillis() },
    private val idFactory: () -> String = { UUID.randomUUID().toString() },
    private val maxDuplicateSuffix: Int = 9_999,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    suspend fun importUris(uris: List<Uri>): PhoneAlbumImageImportBatchResult {
        // Each URI keeps its position in the original list, so skipped entries still use up an
        // index, and that index appears in fallback file names.
        val sourceUris = uris.map(Uri::toString)
        return withContext(ioDispatcher) {
            val imported = mutableListOf<PhoneAlbumImportedImage>()
            val failures = mutableListOf<PhoneAlbumImageImportFailure>()

            sourceUris.forEachIndexed { index, sourceUri ->
                if (sourceUri.isBlank()) return@forEachIndexed
                // Any metadata error or null result skips the item silently.
                val metadata = runCatching { source.metadata(sourceUri) }
                    .getOrNull() ?: return@forEachIndexed
                val displayName = metadata.displayName?.takeIf { it.isNotBlank() }

                // Resolve the image type from the MIME type, falling back to the file extension
                // when the MIME type is missing or generic.
                val normalizedMimeType = metadata.mimeType
                    ?.substringBefore(';')
                    ?.trim()
                    ?.lowercase(Locale.US)
                    .orEmpty()
                val displayExtension = displayName
                    ?.substringAfterLast('.', "")
                    ?.lowercase(Locale.US)
                    .orEmpty()
                val mimeMatch = PhoneAlbumLocalImageType.knownTypes
                    .firstOrNull { normalizedMimeType in it.mimeAliases }
                val extensionMatch = PhoneAlbumLocalImageType.knownTypes
                    .firstOrNull { displayExtension in it.extensions }
                val type = if (
                    normalizedMimeType.isNotEmpty() &&
                    normalizedMimeType != "application/octet-stream" &&
                    normalizedMimeType != "image/*"
                ) {
                    when {
                        !normalizedMimeType.startsWith("image/") -> null
                        mimeMatch != null -> mimeMatch
                        else -> {
                            // This synthesizes a type for an unknown image subtype. For example,
                            // "image/x-portable-pixmap" becomes "portable-pixmap", then
                            // "portablepixmap" once non-alphanumerics are filtered, then
                            // "portablepi" after take(10). A subtype with nothing left falls back
                            // to "img".
                            val fallbackExtension = normalizedMimeType
                                .substringAfter('/')
                                .substringBefore('+')
                                .removePrefix("x-")
                                .substringAfterLast('.')
                                .filter(Char::isLetterOrDigit)
                                .lowercase(Locale.US)
                                .take(10)
                                .ifBlank { "img" }
                            PhoneAlbumLocalImageType(
                                normalizedMimeType,
                                fallbackExtension,
                                setOf(fallbackExtension),
                                setOf(normalizedMimeType),
                            )
                        }
                    }
                } else {
                    extensionMatch
                }
                // No usable type means the item is skipped without a failure entry.
                if (type == null) return@forEachIndexed

                val importedAt = clockMillis()
                // This is the fallback name, in seconds plus the list index. For example, a clock
                // of 1700000123456 at index 3 gives "album_image_1700000123_3".
                var baseName = "album_image_${importedAt / 1000L}_$index"
                // Directory prefixes with either slash style are stripped, so "DCIM/trip.HEIC"
                // becomes "trip.HEIC".
                var sourceName = displayName
                    ?.substringAfterLast('/')
                    ?.substringAfterLast('\\')
                    ?.trim()
                    .orEmpty()
                val sourceExtension = sourceName.substringAfterLast('.', "").lowercase(Locale.US)
                // The source extension is kept only if the resolved type lists it, so "heic"
                // survives only for a type whose extensions include it. Otherwise the type's
                // preferred extension is used.
                val extension = sourceExtension.takeIf { it in type.extensions } ?: type.preferredExtension
                // Any extension is stripped from the stem, even one that was rejected, so
                // "a.b.png" leaves "a.b".
                if (sourceExtension.isNotEmpty()) {
                    sourceName = sourceName.substringBeforeLast('.')
                }
                // Control characters and path or shell-special characters become '_', leading and
                // trailing dots and whitespace are trimmed, and the result is capped at 160
                // characters. A name like "..." ends up empty and keeps the timestamp base name.
                val sanitizedName = Regex("[\\u0000-\\u001F\\u007F/:*?%\"<>|]")
                    .replace(sourceName, "_")
                    .trim { it.isWhitespace() || it == '.' }
                    .take(160)
                if (sanitizedName.isNotBlank()) {
                    baseName = sanitizedName
                }
                val filename = "$baseName.$extension"

                val photoId = "phone_album_" + idFactory()
                // Cancellation is rethrown so the coroutine stops. Any other open error, or a null
                // stream, skips the item.
                val inputStream = try {
                    source.contentResolver.openInputStream(Uri.parse(sourceUri))
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Throwable) {
                    null
                } ?: return@forEachIndexed
                // SourceReadException and EmptySourceException mean the source gave nothing
                // usable, so those items are skipped. Only DestinationException carries a reason
                // and becomes a reported failure.
                val result: ImportOutcome = try {
                    val target = copyToPrivateStorage(inputStream, filename)
                    ImportOutcome.Imported(
                        PhoneAlbumImportedImage(
                            id = photoId,
                            sourceUri = sourceUri,
                            localFile = target,
                            fileName = target.name,
                            mimeType = type.mimeType,
                            sizeBytes = target.length(),
                            importedAtEpochMillis = importedAt,
                            isUploadSupported = OtgPhotoFormatMatcher.isUploadableImageFile(target.name, false),
                        ),
                    )
                } catch (error: SourceReadException) {
                    ImportOutcome.Skipped
                } catch (error: EmptySourceException) {
                    ImportOutcome.Skipped
                } catch (error: DestinationException) {
                    ImportOutcome.Failed(
                        PhoneAlbumImageImportFailure(
                            sourceUri = sourceUri,
                            displayName = metadata.displayName,
                            reason = error.reason,
                            message = error.message ?: "保存系统相册图片失败",
                        ),
                    )
                } finally {
                    // The stream is closed here rather than by the copy path, and close errors are
                    // ignored so they cannot change the outcome.
                    runCatching { inputStream.close() }
                }
                when (result) {
                    is ImportOutcome.Imported -> imported += result.image
                    is ImportOutcome.Failed -> failures += result.failure
                    else -> Unit
                }
            }

            PhoneAlbumImageImportBatchResult(
                imported = imported.toList(),
                failures = failures.toList(),
            )
        }
    }

    // This is internal to the loop; Skipped exists only so the when below can discard it.
    private sealed class ImportOutcome {
        data class Imported(val image: PhoneAlbumImportedImage) : ImportOutcome()
        data object Skipped : ImportOutcome()
        data class Failed(val failure: PhoneAlbumImageImportFailure) : ImportOutcome()
    }

    // This is the only exception whose reason reaches the caller through
    // PhoneAlbumImageImportFailure.
    private class DestinationException(
        val reason: PhoneAlbumImageImportFailureReason,
        message: String,
        cause: Throwable? = null,
    ) : IOException(message, cause)

    // All three are IOException subclasses, so catch blocks must name them before any broader
    // catch.
    private class SourceReadException(cause: Throwable) : IOException(cause)
    private class EmptySourceException : IOException()

    private fun copyToPrivateStorage(inputStream: InputStream, filename: String): File {
        /**
         * The directory is created when it is missing. If something else occupies the path, or
         * mkdirs returns false, the recheck still accepts a directory that exists by then, for
         * example one created concurrently.
         */
        if (!destinationDirectory.isDirectory && (destinationDirectory.exists() || !destinationDirectory.mkdirs())) {
            if (!destinationDirectory.isDirectory) {
                throw DestinationException(
                    reason = PhoneAlbumImageImportFailureReason.CREATE_DIRECTORY_FAILED,
                    message = "无法创建系统相册导入目录",
                )
            }
        }

        val tempFile = runCatching {
            File.createTempFile(".phone_album_", ".tmp", destinationDirectory)
        }.getOrElse { error ->
            throw DestinationException(
                reason = PhoneAlbumImageImportFailureReason.WRITE_FAILED,
                message = "无法创建系统相册导入临时文件",
                cause = error,
            )
        }

        /**
         * A successful publish moves the temp file away, so this cleanup only deletes leftovers
         * from a failed write or publish.
         */
        return try {
            writeTempFile(tempFile, inputStream)
            publishTempFile(tempFile, filename)
        } finally {
            if (tempFile.exists()) runCatching { tempFile.delete() }
        }
    }

    // Read errors become SourceReadException and write, sync or close errors become
    // DestinationException with WRITE_FAILED, so the caller can tell a bad source from a bad
    // destination.
    private fun writeTempFile(tempFile: File, inputStream: InputStream) {
        val outputStream = try {
            FileOutputStream(tempFile)
        } catch (error: Throwable) {
            throw DestinationException(
                reason = PhoneAlbumImageImportFailureReason.WRITE_FAILED,
                message = "无法写入系统相册导入文件",
                cause = error,
            )
        }
        try {
            outputStream.use { output ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE_BYTES)
                var total = 0L
                while (true) {
                    val read = try {
                        inputStream.read(buffer)
                    } catch (error: CancellationException) {
                        // Coroutine cancellation must propagate; it is not a source read failure.
                        throw error
                    } catch (error: Throwable) {
                        throw SourceReadException(error)
                    }
                    // A zero-byte read writes nothing and loops again; only a negative count ends
                    // the stream.
                    if (read == 0) continue
                    if (read < 0) break
                    try {
                        output.write(buffer, 0, read)
                    } catch (error: CancellationException) {
                        throw error
                    } catch (error: Throwable) {
                        throw DestinationException(
                            reason = PhoneAlbumImageImportFailureReason.WRITE_FAILED,
                            message = "写入系统相册图片失败",
                            cause = error,
                        )
                    }
                    total += read
                }
                // A source that produced no bytes is treated as skipped rather than failed, and
                // the finally in copyToPrivateStorage removes the empty temp file.
                if (total == 0L) throw EmptySourceException()
                try {
                    output.flush()
                    // Syncing the descriptor pushes the bytes to storage before the file is moved
                    // to its visible name.
                    output.fd.sync()
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Throwable) {
                    throw DestinationException(
                        reason = PhoneAlbumImageImportFailureReason.WRITE_FAILED,
                        message = "同步系统相册图片到本地失败",
                        cause = error,
                    )
                }
            }
        } catch (error: DestinationException) {
            throw error
        } catch (error: SourceReadException) {
            throw error
        } catch (error: EmptySourceException) {
            throw error
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            throw DestinationException(
                reason = PhoneAlbumImageImportFailureReason.WRITE_FAILED,
                message = "关闭系统相册导入文件失败",
                cause = error,
            )
        }
    }

    private fun publishTempFile(tempFile: File, filename: String): File {
        // The lock lives in the companion object, so importers sharing a directory cannot claim
        // the same free name between the exists check and the move.
        synchronized(FILE_PUBLISH_LOCK) {
            // With the default limit of 9,999 there are 10,000 candidates: the plain name, then
            // suffixes _1 through _9999.
            repeat(maxDuplicateSuffix + 1) { duplicateIndex ->
                val candidate = File(destinationDirectory, fileNameWithDuplicateIndex(duplicateIndex, filename))
                // An existing candidate is passed over without an attempt, so existing files are
                // not targeted.
                if (candidate.exists()) return@repeat
                try {
                    moveAtomically(tempFile, candidate)
                    return candidate
                } catch (ignored: FileAlreadyExistsException) {
                    // Try the next deterministic suffix before giving up.
                } catch (error: DestinationException) {
                    throw error
                } catch (error: Throwable) {
                    throw DestinationException(
                        reason = PhoneAlbumImageImportFailureReason.PUBLISH_FAILED,
                        message = "发布系统相册导入文件失败",
                        cause = error,
                    )
                }
            }
            // This is reached only when every candidate name was taken or reported as already
            // existing.
            throw DestinationException(
                reason = PhoneAlbumImageImportFailureReason.PUBLISH_FAILED,
                message = "系统相册导入文件重名数量超过上限",
            )
        }
    }

    private fun moveAtomically(tempFile: File, target: File) {
        try {
            // The target is checked first and the temp file sits in the same directory, so this
            // move normally renames within one directory.
            Files.move(
                tempFile.toPath(),
                target.toPath(),
                StandardCopyOption.ATOMIC_MOVE,
            )
        } catch (error: AtomicMoveNotSupportedException) {
            // Fall back to a plain rename when atomic moves are unsupported.
            if (!tempFile.renameTo(target)) {
                throw DestinationException(
                    reason = PhoneAlbumImageImportFailureReason.PUBLISH_FAILED,
                    message = "原子发布系统相册导入文件失败",
                )
            }
        } catch (error: FileAlreadyExistsException) {
            // FileAlreadyExistsException is rethrown untouched so publishTempFile can move on to
            // the next suffix.
            throw error
        } catch (error: Throwable) {
            throw DestinationException(
                reason = PhoneAlbumImageImportFailureReason.PUBLISH_FAILED,
                message = "原子发布系统相册导入文件失败",
                cause = error,
            )
        }
    }

    private companion object {
        private val FILE_PUBLISH_LOCK = Any()
        /**
         * The copy buffer is 65,536 bytes.
         */
        private const val DEFAULT_BUFFER_SIZE_BYTES = 64 * 1024
    }
}

/** "name.jpg" for index 0, then "name_1.jpg", "name_2.jpg", … */
private fun fileNameWithDuplicateIndex(duplicateIndex: Int, filename: String): String =
    if (duplicateIndex == 0) filename
    else "${filename.substringBeforeLast('.')}_$duplicateIndex.${filename.substringAfterLast('.')}"

/**
 * When getExternalFilesDir returns null, for example with external storage unavailable, the same
 * subfolder under internal filesDir is used.
 */
private fun Context.privateImageRoot(): File = getExternalFilesDir("otg_originals")
    ?: File(filesDir, "otg_originals")
