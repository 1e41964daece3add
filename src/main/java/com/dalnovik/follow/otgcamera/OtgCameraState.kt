/*
 * Snapshot of the OTG camera connection: device identity, access mode, camera brand and a
 * user-facing message, plus flags for refresh, upload, catalog readiness and suspended live
 * transfer. As an immutable data class, each update replaces the whole snapshot.
 */
package com.dalnovik.follow.otgcamera

/** OTG 相机连接状态 */
data class OtgCameraState(
    val isConnected: Boolean,
    val deviceId: String,
    val deviceName: String,
    val accessMode: OtgAccessMode?,
    val isRefreshing: Boolean,
    val isUploading: Boolean,
    val isCatalogReady: Boolean,
    val isLiveTransferSuspended: Boolean,
    val cameraBrand: OtgCameraBrand,
    val message: String?,
) {
    /**
     * Always sets isRefreshing, isCatalogReady and isLiveTransferSuspended to false, so only the
     * primary constructor or copy can set them. Called with no arguments, it yields a disconnected
     * state with empty ids, a null access mode and the UNKNOWN brand.
     */
    constructor(
        isConnected: Boolean = false,
        deviceId: String = "",
        deviceName: String = "",
        accessMode: OtgAccessMode? = null,
        isUploading: Boolean = false,
        cameraBrand: OtgCameraBrand = OtgCameraBrand.UNKNOWN,
        message: String? = null,
    ) : this(
        isConnected = isConnected,
        deviceId = deviceId,
        deviceName = deviceName,
        accessMode = accessMode,
        isRefreshing = false,
        isUploading = isUploading,
        isCatalogReady = false,
        isLiveTransferSuspended = false,
        cameraBrand = cameraBrand,
        message = message,
    )
}
