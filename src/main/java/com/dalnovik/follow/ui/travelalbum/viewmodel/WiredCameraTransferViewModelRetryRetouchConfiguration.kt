/*
 * Retries loading the retouch configuration by delegating to refreshRetouchConfiguration.
 */
package com.dalnovik.follow.ui.travelalbum.viewmodel

internal suspend fun WiredCameraTransferViewModel.retryRetouchConfiguration() {
    refreshRetouchConfiguration()
}
