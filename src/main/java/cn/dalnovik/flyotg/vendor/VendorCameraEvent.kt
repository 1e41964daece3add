package cn.dalnovik.flyotg.vendor

import cn.dalnovik.flyotg.usb.CameraFile

/**
 * Events an adapter emits: a newly added file, a historical file that may replace another,
 * disconnection, or an error.
 */
sealed class VendorCameraEvent {
    data class FileAdded(val file: CameraFile) : VendorCameraEvent()
    data class HistoricalFileDiscovered(
        val file: CameraFile,
        val replaces: CameraFile?,
    ) : VendorCameraEvent()

    data object Disconnected : VendorCameraEvent()
    data class Error(val message: String, val cause: Throwable?) : VendorCameraEvent()
}
