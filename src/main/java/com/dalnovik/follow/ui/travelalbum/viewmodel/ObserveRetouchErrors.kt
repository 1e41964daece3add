/*
 * Shows each autoRetouch error message as a toast, but only while owningAccount matches the cached
 * account prefix.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.hjq.toast.Toaster
import com.dalnovik.follow.datastore.AppStoreDataSource

internal suspend fun WiredCameraTransferViewModel.observeRetouchErrors() {
    autoRetouch.errors.collect { direct ->
        if (owningAccount == AppStoreDataSource.accountCachePrefix) {
            Toaster.show(direct)
        }
    }
}
