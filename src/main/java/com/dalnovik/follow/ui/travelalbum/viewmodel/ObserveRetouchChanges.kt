/*
 * Reloads this album's persisted records from photoStore whenever autoRetouch.changes emits, then
 * merges them into the photo list through applyMergedPhotos. Emissions are skipped while
 * owningAccount differs from the cached account prefix. Load failures other than cancellation show
 * a toast, and collection continues.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.hjq.toast.Toaster
import com.dalnovik.follow.datastore.AppStoreDataSource
import java.util.concurrent.CancellationException

internal suspend fun WiredCameraTransferViewModel.observeRetouchChanges() {
    autoRetouch.changes.collect { only ->
        if (owningAccount != AppStoreDataSource.accountCachePrefix) {
            return@collect
        }
        try {
            persistedRecordsById = photoStore
                .load(albumId)
                .associateBy (
                     { it.id }
                    ,{it}
               )
            applyMergedPhotos(otgController.files.value)
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Toaster.show("修图记录读取失败，请稍后重试")
        }
    }
}
