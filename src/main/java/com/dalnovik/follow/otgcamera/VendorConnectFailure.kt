package com.dalnovik.follow.otgcamera

import cn.dalnovik.flyotg.vendor.VendorCameraAdapter

/**
 * Tears down the vendor session after a failed connect, but only if the failing adapter and
 * device are still the current ones; files not tied to the camera are kept.
 */
internal fun OtgCameraController.settleVendorConnectFailure(adapter: VendorCameraAdapter, deviceId: String, cause: Throwable) {
    // A failure from a replaced adapter or another device returns here, leaving the newer session
    // intact.
    if (usbDeviceManager.vendorAdapter !== adapter || _state.value.deviceId != deviceId) return
    usbDeviceManager.close()
    liveBoundary.reset()
    pendingHistoricalFilesById.clear()
    pausedBaselineReady = false
    retainFilesIndependentOfCamera()
    _historicalFiles.value = emptyList()
    // uploading stays true while upload workers are still active after the camera drops.
    _state.value = OtgCameraState(isUploading = activeUploadCount.get() > 0, message = "厂商相机连接失败")
    _events.tryEmit(OtgTransferEvent.Error("厂商相机连接失败", cause))
    _events.tryEmit(OtgTransferEvent.Disconnected)
}
