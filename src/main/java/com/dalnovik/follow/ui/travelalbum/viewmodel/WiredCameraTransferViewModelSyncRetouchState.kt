/*
 * Restores retouch state for the album, then toasts a pending-confirmation notice when any record
 * is still UNKNOWN, otherwise a success notice; failures show their message, and cancellation is
 * rethrown.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.hjq.toast.Toaster
import com.dalnovik.follow.ui.travelalbum.model.AutoRetouchState

import java.util.concurrent.CancellationException

internal suspend fun WiredCameraTransferViewModel.syncRetouchState() {
    try {
        autoRetouch.resume(getAlbumId())
        val unknownCount = autoRetouch.records(getAlbumId()).count {
            it.state == AutoRetouchState.UNKNOWN
        }
        val message = if (unknownCount > 0) {
            "仍有提交状态待确认，请稍后同步或查看修图任务"
        } else {
            "修图状态已同步"
        }
        Toaster.show(message)
    } catch (exception: Exception) {
        if (exception is CancellationException) throw exception
        Toaster.show(exception.message ?: "同步失败，请重试")
    }
}
