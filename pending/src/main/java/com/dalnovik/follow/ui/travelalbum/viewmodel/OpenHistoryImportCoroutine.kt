/*
 * Pauses the camera's live transfer, then shows the history import sheet built from the cached
 * catalog files. If the pause fails or the camera is disconnected, a toast is shown and the pause
 * is undone.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.hjq.toast.Toaster
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

// 打开历史导入：暂停相机实时传输后展示历史目录；未能展示时恢复实时传输。
private suspend fun WiredCameraTransferViewModel.openHistoryImportCoroutine() {
    var sheetOpened = false
    try {
        // Waits for any pending live-resume job so that the pause below does not overlap with it.
        resumeHistoryLiveJob?.join()
        // NonCancellable lets the pause step finish even if this coroutine is cancelled meanwhile;
        // its Result is checked only for a failure.
        val failure = withContext(NonCancellable) {
            runHistoryImportPaused()
        }.exceptionOrNull()
        if (failure != null) {
            Toaster.show(failure.message ?: "暂停相机实时传输失败")
            return
        }
        if (!otgController.state.value.isConnected) {
            Toaster.show("相机已断开")
            return
        }
        rebuildHistoryCatalogUi(historyCatalogFilesById.values.toList())
        _historyImportSheetVisible.value = true
        sheetOpened = true
    } finally {
        // Covers early returns, failures and cancellation: the pause is released whenever the
        // sheet was not shown.
        if (ownsHistoryLivePause && !sheetOpened) {
            withContext(NonCancellable) {
                releaseHistoryLivePause()
            }
        }
    }
}
