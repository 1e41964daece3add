/*
 * Defines the contract for camera brand adapters: connecting, listing and fetching files, pausing,
 * rebaselining and resuming live capture, and publishing events on a shared flow. Two helpers
 * support it. One turns errors thrown by a connect block into a failed Result while letting
 * cancellation propagate. The other finds handles that appeared since a previous listing.
 */
@file:JvmName("VendorCameraAdapterKt")

package cn.dalnovik.flyotg.vendor

import cn.dalnovik.flyotg.usb.CameraFile
import com.dalnovik.follow.otgcamera.OtgCameraBrand
import java.io.File
import kotlinx.coroutines.flow.SharedFlow
import java.util.concurrent.CancellationException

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

internal suspend fun <T> connectVendorSession(block: suspend () -> Result<T>): Result<T> {
    return try {
        block()
    } catch (throwable: CancellationException) {
        throw throwable
    } catch (throwable: Throwable) {
        Result.failure(throwable)
    }
}

/**
 * Returns current handles absent from the previous ones in ascending order, or an empty list when
 * discovery is off; e.g. previous {1, 2} and current {3, 2, 5} give [3, 5].
 */
internal fun <T : Comparable<T>> newlyHistoricalHandles(
    discoverHistorical: Boolean,
    previousHandles: Collection<T>,
    currentHandles: LinkedHashSet<T>,
): List<T> {
    if (!discoverHistorical) return emptyList()
    // A hash set keeps each membership check constant-time.
    val previous = previousHandles.toHashSet()
    return currentHandles.asSequence()
        .filterNot(previous::contains)
        .distinct()
        .sorted()
        .toList()
}
