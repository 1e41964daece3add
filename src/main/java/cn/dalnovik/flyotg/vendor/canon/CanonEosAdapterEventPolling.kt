package cn.dalnovik.flyotg.vendor.canon

import cn.dalnovik.flyotg.log.AppFileLogger
import cn.dalnovik.flyotg.vendor.VendorCameraEvent

import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock

/**
 * Background loop that calls [CanonEosAdapter.pollEventsOnce] every 500 ms
 * while live capture is not paused.
 *
 * Also sends the keep-device-on request every 60 cycles (~30 s) when
 * keep-device-on is active.
 */
internal suspend fun CanonEosAdapter.runEventPolling() {
    var tick = 0L
    while (true) {
        // While paused, the loop idles in 500 ms steps without counting ticks, so the keep-alive
        // schedule pauses too.
        if (liveCapturePaused.get()) {
            delay(500)
            continue
        }
        try {
            pollEventsOnce()
        } catch (e: Throwable) {
            AppFileLogger.e("CanonEosAdapter", "Event poll failed", e)
            _events.tryEmit(VendorCameraEvent.Error("相机事件轮询失败", e))
        }
        tick += 1
        // 60 active ticks of 500 ms each come to about 30 s between keep-alive requests.
        if (tick % 60 == 0L && keepDeviceOnActive.get()) {
            try {
                // Read once into a local so the null check and the call use the same transport.
                val t = transport
                if (t != null) {
                    // Canon EOS keep-device-on operation (0x911D)
                    ioLock.withLock { t.transact(0x911D) }
                }
            } catch (ignored: Throwable) {
                // keep-alive failures are ignored; polling goes on
            }
        }
        delay(500)
    }
}
