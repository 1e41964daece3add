/*
 * Passes each value of the controller's state flow to onOtgStateChanged.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

internal suspend fun WiredCameraTransferViewModel.observeOtgStateState() {
    otgController.state.collect(::onOtgStateChanged)
}
