/*
 * Passes each historicalFiles value from the controller to onOtgHistoricalFilesChanged.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

internal suspend fun WiredCameraTransferViewModel.observeOtgStateHistoricalFiles() {
    otgController.historicalFiles.collect(::onOtgHistoricalFilesChanged)
}
