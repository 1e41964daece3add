/*
 * Runs the live-transfer resume and, if its Result fails, toasts the error message or a fallback
 * text.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.hjq.toast.Toaster

internal suspend fun WiredCameraTransferViewModel.resumeLiveTransferAfterHistory() {
    resumeLiveTransferAfterHistoryNow().onFailure { throwable ->
        Toaster.show(throwable.message ?: "恢复相机实时传输失败，请重新连接相机")
    }
}
