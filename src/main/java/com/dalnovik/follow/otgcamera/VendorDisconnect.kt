/*
 * Disconnects the current vendor adapter, if there is one, and wraps any error in a Result.
 */
package com.dalnovik.follow.otgcamera

internal suspend fun OtgCameraController.disconnectVendorAdapter(): Result<Unit?> {
    return runCatching { usbDeviceManager.vendorAdapter?.disconnect() }
}
