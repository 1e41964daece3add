/*
 * Defines the closed set of events for an OTG camera session, each a data class carrying its own
 * payload, except Disconnected, which is a single shared object.
 */
package com.dalnovik.follow.otgcamera

sealed class OtgTransferEvent {
    data class Connected(val deviceName: String, val mode: OtgAccessMode?) : OtgTransferEvent()
    data class FileAdded(val file: OtgCameraFile) : OtgTransferEvent()
    data class UploadCompleted(val file: OtgCameraFile, val remoteUrl: String) : OtgTransferEvent()
    data class UploadFailed(val file: OtgCameraFile, val message: String) : OtgTransferEvent()
    data class PermissionDenied(val deviceName: String) : OtgTransferEvent()
    /**
     * The cause defaults to null, so an error can carry only a message.
     */
    data class Error(val message: String, val cause: Throwable? = null) : OtgTransferEvent()
    data object Disconnected : OtgTransferEvent()
}
