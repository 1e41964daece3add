package cn.dalnovik.flyotg.vendor

import cn.dalnovik.flyotg.usb.CameraFile
import com.dalnovik.follow.otgcamera.OtgCameraBrand
import java.io.File
import kotlinx.coroutines.flow.SharedFlow

/**
 * Per-brand camera session. events() is a SharedFlow, so a collector sees only events emitted
 * after it subscribes unless the flow replays.
 */
interface VendorCameraAdapter {
    val brand: OtgCameraBrand
    val displayName: String
    fun events(): SharedFlow<VendorCameraEvent>

    suspend fun connect(): Result<Unit>
    suspend fun listRecentFiles(): List<CameraFile>
    suspend fun fetchThumbnail(file: CameraFile): ByteArray?
    suspend fun fetchFile(
        file: CameraFile,
        destination: File,
        onProgress: (Long, Long) -> Unit
    ): Any

    suspend fun pauseLiveCapture(): Result<Unit>

    suspend fun rebaselineLiveCapture(): Result<VendorLiveCaptureBaseline>

    suspend fun resumeLiveCapture(): Result<VendorLiveCaptureBaseline>
    suspend fun disconnect()
}
