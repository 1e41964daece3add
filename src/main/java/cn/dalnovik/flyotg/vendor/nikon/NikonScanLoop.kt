/*
 * Polls for new JPEG handles every three seconds while connected and skips rounds while live
 * capture is paused. Each scan failure becomes a log entry and an Error event.
 */
package cn.dalnovik.flyotg.vendor.nikon

import cn.dalnovik.flyotg.log.AppFileLogger
import cn.dalnovik.flyotg.vendor.VendorCameraEvent
import kotlinx.coroutines.delay

/** 后台扫描循环：连接期间每 3 秒扫一次新 JPEG 句柄，暂停取景时跳过。 */
internal suspend fun NikonCameraAdapter.runScanLoop() {
    while (connected) {
        // The wait also comes before the first scan, and connected is checked again only after
        // each wait and scan.
        delay(3_000L)
        if (liveCapturePaused) continue
        runCatching { scanForNewJpegs() }
            .onFailure { e ->
                AppFileLogger.e("NikonCameraAdapter", "Nikon transient scan failed", e)
                _events.tryEmit(VendorCameraEvent.Error("Nikon 相机扫描失败", e))
            }
    }
}
