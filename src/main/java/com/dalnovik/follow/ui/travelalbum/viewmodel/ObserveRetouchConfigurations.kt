/*
 * On each autoRetouch.configurations emission, refreshes the album's retouch configuration state
 * and enables live-capture auto upload only for mode "边拍边传" with a valid configuration, skipping
 * emissions for another account.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

import com.dalnovik.follow.datastore.AppStoreDataSource

internal suspend fun WiredCameraTransferViewModel.observeRetouchConfigurations() {
    autoRetouch.configurations.collect { current ->
        if (owningAccount != AppStoreDataSource.accountCachePrefix) {
            return@collect
        }
        _retouchConfiguration.value = autoRetouch.configurationState(albumId = albumId)
        otgController.autoUploadLiveCapture =
            _transferModeOption.value == "边拍边传" &&
            _retouchConfiguration.value.configuration?.isValid() == true
    }
}
