/*
 * Downloads the chosen camera files one by one, turns each usable download into a pending entry
 * for the current album, and merges them all in one batch. Progress in the import sheet state
 * starts at zero and advances once per file. The finally block swaps in a non-importing sheet
 * state and posts the summary message, which stays empty if the coroutine is cancelled.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.dalnovik.follow.otgcamera.OtgCameraFile
import com.dalnovik.follow.otgcamera.OtgCameraFileOrigin
import com.dalnovik.follow.otgcamera.OtgUploadStatus
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryImportProgress
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryImportSheetState

import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun WiredCameraTransferViewModel.importHistoricalPhotos(selectedFiles: List<OtgCameraFile>) {
    val imported = mutableListOf<OtgCameraFile>()
    var failedCount = 0
    val selectedCount = selectedFiles.size
    var importedCount = 0
    var message = ""
    fun buildMessage(): String {
        // Failures are never counted below the files not imported; for example, 5 selected with 3
        // downloaded but a failed merge gives 2 + 3 = 5.
        failedCount = (selectedCount - importedCount).coerceAtLeast(failedCount)
        return if (failedCount > 0) {
            "已导入 $importedCount 张，$failedCount 张失败"
        } else {
            "已导入 $importedCount 张照片"
        }
    }

    try {
        _historyImportSheetState.update {
            it.copy(progress = CameraHistoryImportProgress(completed = 0, total = selectedCount))
        }

        selectedFiles.forEachIndexed { index, file ->
            val downloaded = otgController.downloadHistoricalFile(file.id) { }.getOrNull()
            val localFile = downloaded?.localFile
            // A null result, a missing file or an empty file all count as failures.
            if (downloaded == null || localFile == null || !localFile.exists() || localFile.length() <= 0L) {
                failedCount += 1
            } else {
                // A blank source id falls back to the selected file's id, so the album-scoped id
                // always has a key.
                val sourceId = downloaded.sourceId.ifBlank { file.id }
                imported += downloaded.copy(
                    id = photoStore.albumScopedHistoryPhotoId(
                        albumId = albumId,
                        sourceId = sourceId
                    ),
                    uploadStatus = OtgUploadStatus.PENDING,
                    albumId = albumId,
                    origin = OtgCameraFileOrigin.LIVE,
                    sourceId = sourceId,
                    transferId = UUID.randomUUID().toString().lowercase(Locale.US)
                )
            }
            // This runs for every file, whether it failed or not, so completed reaches total.
            _historyImportSheetState.update { state ->
                state.copy(
                    progress = CameraHistoryImportProgress(completed = index + 1, total = selectedCount)
                )
            }
        }

        if (imported.isNotEmpty()) {
            try {
                mergeImportedFiles(imported)
                // The imported count changes only after the merge succeeds.
                importedCount = imported.size
            } catch (error: Exception) {
                failedCount += imported.size
            }
        }
        message = buildMessage()
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        failedCount = (selectedCount - importedCount).coerceAtLeast(failedCount)
        message = "已导入 $importedCount 张，$failedCount 张失败"
    } finally {
        // NonCancellable lets this reset finish even after cancellation.
        withContext(NonCancellable) {
            _historyImportSheetState.value = CameraHistoryImportSheetState(isImporting = false)
            _uiMessage.value = message
        }
    }
}
