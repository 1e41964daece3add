/*
 * Resumes live transfer after history; on failure, toasts the error message or a fallback text.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.hjq.toast.Toaster

internal suspend fun WiredCameraTransferViewModel.openHistoryImportResume() {
    resumeLiveTransferAfterHistoryNow().onFailure {
        val message = it.message ?: "恢复相机实时传输失败，请重新连接相机"
        Toaster.show(message)
    }
}
