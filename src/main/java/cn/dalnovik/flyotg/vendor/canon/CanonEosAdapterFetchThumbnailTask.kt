/*
 * Fetches the thumbnail bytes for one camera object while holding the adapter's I/O lock. It tries
 * the standard PTP thumbnail request first and falls back to the EOS-specific one. It returns null
 * when there is no transport or when the fallback fails.
 */
package cn.dalnovik.flyotg.vendor.canon

import cn.dalnovik.flyotg.log.AppFileLogger
import cn.dalnovik.flyotg.usb.CameraFile
import kotlinx.coroutines.sync.withLock

internal class CanonEosAdapterFetchThumbnailTask(
    private val adapter: CanonEosAdapter,
    private val file: CameraFile
) {
    suspend fun run(): ByteArray? = adapter.ioLock.withLock {
        val t = adapter.transport ?: return@withLock null
        // standard PTP GetThumb (0x100A)
        val res = t.transactReceive(0x100A, file.handle)
        // An OK response with null or empty data still falls through to the EOS request.
        if (res.isOk && res.data != null && res.data.isNotEmpty()) return@withLock res.data
        AppFileLogger.i(
            "CanonEosAdapter",
            "PTP GetThumb returned 0x${res.response.code.toString(16)} for ${file.name}, trying EOS_GetThumbEx"
        )
        // EOS GetThumbEx (0x910A)
        val thumbExRes = t.transactReceive(0x910A, file.handle)
        // Unlike the first attempt, the fallback's data is returned on OK without an emptiness
        // check.
        if (thumbExRes.isOk) thumbExRes.data
        else {
            AppFileLogger.w(
                "CanonEosAdapter",
                "GetThumbEx failed: code=0x${thumbExRes.response.code.toString(16)}"
            )
            null
        }
    }
}
