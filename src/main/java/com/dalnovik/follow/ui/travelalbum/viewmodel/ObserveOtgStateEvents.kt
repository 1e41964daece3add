/*
 * Passes each value of the controller's events flow to onOtgEvent.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

internal suspend fun WiredCameraTransferViewModel.observeOtgStateEvents() {
    otgController.events.collect(::onOtgEvent)
}
