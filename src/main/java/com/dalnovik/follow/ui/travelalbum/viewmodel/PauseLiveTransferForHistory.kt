/*
 * Pauses live transfer; only a successful pause sets ownsHistoryLivePause, and the result returns
 * unchanged.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

internal suspend fun WiredCameraTransferViewModel.pauseLiveTransferForHistory(): Result<Unit> {
    return otgController.pauseLiveTransfer().also { result ->
        if (result.isSuccess) {
            ownsHistoryLivePause = true
        }
    }
}
