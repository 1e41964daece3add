/*
 * Passes each value of the controller's files flow to onOtgFilesChanged.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

internal suspend fun WiredCameraTransferViewModel.observeOtgStateFiles() {
    otgController.files.collect(::onOtgFilesChanged)
}
