/*
 * Connects the adapter in transient mode. A short PTP session snapshots the object handles already
 * on the camera as the baseline. The adapter is then marked connected, and one scan loop is
 * started on the IO scope.
 */
package cn.dalnovik.flyotg.vendor.nikon

import cn.dalnovik.flyotg.log.AppFileLogger
import kotlinx.coroutines.launch

internal suspend inline fun NikonCameraAdapter.connectBaseline(): Result<Unit> {
    // Repeated calls succeed at once, with no rescan and no second loop.
    if (connected) {
        return Result.success(Unit)
    }
    AppFileLogger.i(
        "NikonCameraAdapter",
        "connect() begin transient Nikon mode vid=0x${device.vendorId.toString(16)} pid=0x${
            device.productId.toString(16)
        } interfaceCount=${device.interfaceCount}",
    )
    // If the snapshot fails, the adapter stays unconnected and the caller gets an
    // IllegalStateException carrying the cause's message.
    val file = withTransientPtpSession(
        op = "baseline",
        block = { snapshotObjectHandlesOrThrow(it) },
    ).getOrElse { error ->
        return Result.failure(
            IllegalStateException(
                "baseline scan failed: ${error.message ?: "unknown"}; 已释放 Nikon 相机连接，请重新插拔后重试",
            ),
        )
    }
    handleBaseline.reset(file)
    connected = true
    AppFileLogger.i("NikonCameraAdapter", "Nikon transient mode ready: baseline=${file.size} handle(s)")
    // Cancels any earlier loop so that only one scan loop runs.
    eventJob?.cancel()
    return Result.success(Unit).also {
        eventJob = ioScope.launch {
            startScanLoop()
        }
    }
}
