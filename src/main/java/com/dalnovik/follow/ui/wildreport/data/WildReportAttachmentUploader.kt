/*
 * Uploads one report attachment through UploadManager, suspends until the upload ends, and returns
 * the uploaded URL. upload fills in a blank name and the size and puts them into an
 * UploadTaskEntity. Both come from the content resolver for content URIs and from the file system
 * otherwise. It then turns the manager's success or error callback into a CompletableDeferred and
 * awaits it, while progress values go straight to the caller's callback.
 */
package com.dalnovik.follow.ui.wildreport.data

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns

import androidx.core.net.toUri

import com.dalnovik.follow.network.enums.UploadStatus
import com.dalnovik.follow.network.manager.UploadManager
import com.dalnovik.follow.network.model.entity.UploadTaskEntity
import com.dalnovik.follow.ui.wildreport.model.WildReportAttachment

import java.io.File
import java.util.UUID

import kotlinx.coroutines.CompletableDeferred

class WildReportAttachmentUploader(
    private val context: Context,
    private val uploadManager: UploadManager,
) {
    suspend fun upload(
        attachment: WildReportAttachment,
        recordId: Int,
        callback: (Int) -> Unit,
    ): String {
        // The id is random and 32 characters long: the standard 36-character UUID text with its
        // four hyphens removed.
        val uploadTaskId = UUID.randomUUID().toString().replace("-", "")
        // A blank attachment name, whether empty or whitespace only, is replaced by one resolved
        // from the path.
        val fileName = attachment.fileName.ifBlank { resolveFileName(attachment.path) }
        val fileSize = resolveFileSize(attachment.path)

        val task = UploadTaskEntity(
            id = uploadTaskId,
            fileName = fileName,
            fileType = attachment.kind.fileType,
            fileSize = fileSize,
            filePath = attachment.path,
            scenicId = recordId.toString(),
            folderId = 0,
            progress = 0,
            status = UploadStatus.PENDING,
            moduleType = "photog_report",
        )

        // Whichever callback fires first completes the deferred; any later complete call returns
        // false and changes nothing.
        val resultDeferred = CompletableDeferred<Result<String>>()
        uploadManager.uploadOnlyTask(
            task = task,
            onSuccess = { _, url -> resultDeferred.complete(Result.success(url)) },
            onError = { error -> resultDeferred.complete(Result.failure(IllegalStateException(error))) },
            onProgress = { progress -> callback(progress) },
        )

        // Suspends until a callback fires; on failure it rethrows the IllegalStateException that
        // holds the manager's error text.
        return resultDeferred.await().getOrThrow()
    }

    private fun resolveFileName(path: String): String {
        val uri = path.toUri()
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (nameIndex >= 0) {
                        // Returning here exits through use, which closes the cursor first.
                        return cursor.getString(nameIndex)
                    }
                }
            }
        }

        // Fall back to the last path segment, then to a timestamped name.
        val name = File(uri.path ?: path).name
        return name.ifBlank { "report_${System.currentTimeMillis()}" }
    }

    private fun resolveFileSize(path: String): Long {
        val uri = path.toUri()
        if (uri.scheme == "content") {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE)
                    if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) {
                        return cursor.getLong(sizeIndex)
                    }
                }
            }
            // A content URI whose row or size column is missing or null reports 0 here instead of
            // trying the path as a plain file.
            return 0L
        }

        // Decoding turns escapes such as %20 into spaces so the File matches the on-disk name; a
        // missing file gives a length of 0.
        val file = File(Uri.decode(uri.path ?: path))
        return file.length()
    }
}
