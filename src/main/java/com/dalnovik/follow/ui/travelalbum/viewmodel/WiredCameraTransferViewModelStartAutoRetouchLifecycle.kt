/*
 * Refreshes retouch configuration, restores retouch state for the album, then polls job status
 * every 8 seconds until the scope is cancelled or the cached account prefix no longer equals the
 * model's owning account. Restore failures are toasted, polling failures are ignored.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.hjq.toast.Toaster
import com.dalnovik.follow.datastore.AppStoreDataSource

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.startAutoRetouchLifecycle(
    model: WiredCameraTransferViewModel
) {
    model.refreshRetouchConfiguration()
    if (model.owningAccount != AppStoreDataSource.accountCachePrefix) return
    try {
        model.autoRetouch.resume(model.getAlbumId())
    } catch (exception: Exception) {
        // Rethrowing keeps coroutine cancellation from being swallowed by the generic catch.
        if (exception is CancellationException) throw exception
        Toaster.show(exception.message ?: "修图状态恢复失败，请重试")
    }
    // Poll retouch jobs while the scope is active and the account has not changed.
    while (isActive) {
        if (model.owningAccount != AppStoreDataSource.accountCachePrefix) return
        delay(8_000)
        try {
            model.autoRetouch.refreshJobs(model.getAlbumId())
        } catch (exception: Exception) {
            if (exception is CancellationException) throw exception
        }
    }
}
