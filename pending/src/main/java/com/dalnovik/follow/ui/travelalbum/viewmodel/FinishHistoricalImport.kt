/*
 * Closes the history import sheet, clears its completed IDs, info and resume flag, toasts any
 * completion message, then reports a failed resume of live transfer.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.hjq.toast.Toaster
import com.dalnovik.follow.ui.travelalbum.view.CameraHistoryImportSheetState
import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.Ref

/** 历史导入完成：恢复实时传输并关闭导入面板 + 吐司反馈。 */
internal suspend fun WiredCameraTransferViewModel.finishHistoricalImport(completionMessage: Ref.ObjectRef<String>) {
    // The resume result is kept and its error is shown only after the sheet closes and the
    // completion toast.
    val resume = resumeLiveTransferAfterHistoryNow()
    _historyImportSheetVisible.value = false
    _historyImportSheetState.update { state: CameraHistoryImportSheetState ->
        state.copy(
            completedItemIds = emptySet(),
            info = null,
            canResumeImport = false,
        )
    }
    // A blank or whitespace-only message shows no toast.
    if (!completionMessage.element.isBlank()) {
        Toaster.show(completionMessage.element)
    }
    resume.exceptionOrNull()?.let {
        // Falls back to a fixed text when the exception has no message.
        Toaster.show(it.message ?: "恢复相机实时传输失败，请重新连接相机")
    }
}
