/*
 * Opens a USB PTP session to a Sony camera in PC Remote mode and then streams its events to the
 * adapter. connectSession logs the device's interfaces and runs openLocked under adapter.ioLock.
 * It then seeds the storage handle baseline and launches startEventLoopMonitor in adapter.ioScope.
 * openLocked runs a fixed handshake, and any failed step releases the transport and connection.
 * Only after every step passes are connection and transport stored on the adapter, and the event
 * loop reads that stored transport.
 */
package cn.dalnovik.flyotg.vendor.sony

import android.hardware.usb.UsbDeviceConnection

import cn.dalnovik.flyotg.log.AppFileLogger
import cn.dalnovik.flyotg.vendor.ptp.PtpTransport

import java.util.concurrent.CancellationException

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.yield
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

/**
 * Sony PC Remote connection: build a [PtpTransport], OpenSession, and run
 * the SDIOConnect / GetExtDeviceInfo / OpenSession / priority-mode prelude.
 * Afterwards the storage handle baseline is seeded and the event loop started.
 */
internal suspend fun connectSession(adapter: SonyAlphaAdapter): Result<Any?> {
    // Ids print in hex with no padding, so a value of 255 logs as "0xff".
    AppFileLogger.i(
        "SonyAlphaAdapter",
        "connect() begin vid=0x${adapter.device.vendorId.toString(16)} " +
            "pid=0x${adapter.device.productId.toString(16)} " +
            "interfaceCount=${adapter.device.interfaceCount}",
    )
    // This dump is diagnostic only; ui is not used after logging.
    for (i in 0 until adapter.device.interfaceCount) {
        val ui = adapter.device.getInterface(i)
        AppFileLogger.i(
            "SonyAlphaAdapter",
            "  iface[$i] id=${ui.id} class=0x${ui.interfaceClass.toString(16)} " +
                "subclass=0x${ui.interfaceSubclass.toString(16)} " +
                "proto=0x${ui.interfaceProtocol.toString(16)} " +
                "endpoints=${ui.endpointCount}",
        )
    }
    // Holding ioLock keeps other adapter I/O from interleaving with the multi-step handshake. If a
    // transport already exists, openLocked returns success without reopening, so a repeated
    // connect still reseeds the baseline and relaunches the event loop.
    val connectResult = adapter.ioLock.withLock { openLocked(adapter) }
    // A failed handshake returns its own Result, and both the baseline and the event loop are
    // skipped.
    if (!connectResult.isSuccess) return connectResult
    try {
        // This runs outside ioLock, after openLocked has stored the transport on the adapter.
        adapter.seedStorageHandleBaseline()
    } catch (e: CancellationException) {
        // The connection is closed and the exception rethrown, so cancellation propagates instead
        // of becoming a failure Result.
        adapter.closeConnectionAfterBaselineFailure()
        throw e
    } catch (e: Throwable) {
        AppFileLogger.e("SonyAlphaAdapter", "Sony storage baseline failed; refusing live session", e)
        // Any other error closes the connection and returns a failure, so no live session starts
        // without a baseline.
        adapter.closeConnectionAfterBaselineFailure()
        return adapter.sonyPcRemoteFailure("建立相机照片基线失败")
    }
    // Launch background event loop
    adapter.eventJob?.cancel()
    AppFileLogger.i("SonyAlphaAdapter", "startEventLoop() launching event monitor")
    // Any earlier job is cancelled first, so only one loop reads events from the transport. The
    // job is kept on the adapter so it can be cancelled later.
    adapter.eventJob = adapter.ioScope.launch { startEventLoopMonitor(adapter) }
    return connectResult
}

private suspend fun openLocked(adapter: SonyAlphaAdapter): Result<Any?> {
    // The transport is assigned only at the end of this function, so a non-null transport means a
    // full handshake already succeeded.
    if (adapter.transport != null) return Result.success(Unit)
    // An exception from openDevice is logged and treated the same as a null connection.
    val conn: UsbDeviceConnection? = try {
        adapter.usbManager.openDevice(adapter.device)
    } catch (e: Throwable) {
        AppFileLogger.e("SonyAlphaAdapter", "openDevice threw", e)
        null
    }
    if (conn == null) return Result.failure(IllegalStateException("openDevice returned null"))

    val t = PtpTransport(adapter.device, conn, "SonyPtpTransport", true)
    // Only conn is closed here, because the transport never opened.
    if (!t.open()) {
        conn.close()
        return adapter.sonyPcRemoteFailure("claimInterface failed")
    }

    try {
        // Waits 200 ms after claiming the interface before the first transaction.
        delay(200)
        val sessionOpen = adapter.openSessionWithRetry(t)
        if (!sessionOpen) {
            t.close(); conn.close()
            return adapter.sonyPcRemoteFailure("OpenSession failed")
        }

        // SDIOConnect runs with phase parameters 1, 2 and 3 in that order. Each phase must return
        // OK before the next request is sent.
        val connectA = t.transactReceive(0x9201, 0x00000001, 0, 0)
        AppFileLogger.i(
            "SonyAlphaAdapter",
            "SDIOConnect(1,0,0): code=0x${connectA.response.code.toString(16)} " +
                "dataBytes=${connectA.data?.size ?: -1}",
        )
        if (!connectA.isOk) {
            adapter.closeFailedConnection(t, conn)
            return adapter.sonyPcRemoteFailure("SDIOConnect(1) failed")
        }

        val connectB = t.transactReceive(0x9201, 0x00000002, 0, 0)
        AppFileLogger.i(
            "SonyAlphaAdapter",
            "SDIOConnect(2,0,0): code=0x${connectB.response.code.toString(16)} " +
                "dataBytes=${connectB.data?.size ?: -1}",
        )
        if (!connectB.isOk) {
            adapter.closeFailedConnection(t, conn)
            return adapter.sonyPcRemoteFailure("SDIOConnect(2) failed")
        }

        val extDeviceInfo = adapter.requestExtDeviceInfo(t)
        AppFileLogger.i(
            "SonyAlphaAdapter",
            "SDIOGetExtDeviceInfo: params=[${extDeviceInfo?.first ?: "n/a"}] " +
                "code=0x${extDeviceInfo?.second?.response?.code?.toString(16) ?: "n/a"} " +
                "dataBytes=${extDeviceInfo?.second?.data?.size ?: -1}",
        )
        // The step fails on a null pair, a non-OK response, or missing or empty data.
        if (extDeviceInfo == null || !extDeviceInfo.second.isOk || extDeviceInfo.second.data?.isNotEmpty() != true) {
            adapter.closeFailedConnection(t, conn)
            return adapter.sonyPcRemoteFailure("SDIOGetExtDeviceInfo failed")
        }

        val connectC = t.transactReceive(0x9201, 0x00000003, 0, 0)
        AppFileLogger.i(
            "SonyAlphaAdapter",
            "SDIOConnect(3,0,0): code=0x${connectC.response.code.toString(16)} " +
                "dataBytes=${connectC.data?.size ?: -1}",
        )
        if (!connectC.isOk) {
            adapter.closeFailedConnection(t, conn)
            return adapter.sonyPcRemoteFailure("SDIOConnect(3) failed")
        }

        // The returned modeLabel decides both the priority-mode step and how a failed prop read is
        // treated.
        val sessionResult = adapter.openSonyRemoteSession(t)
        val openSessionResult = sessionResult.ptpResult
        AppFileLogger.i(
            "SonyAlphaAdapter",
            "SDIOOpenSession: mode=${sessionResult.modeLabel} " +
                "code=0x${openSessionResult.code.toString(16)} err=${openSessionResult.error}",
        )
        if (!openSessionResult.isOk) {
            AppFileLogger.w("SonyAlphaAdapter", "SDIOOpenSession(remote+transfer) did not return OK; releasing camera to keep shutter usable", null)
            adapter.closeFailedConnection(t, conn)
            return adapter.sonyPcRemoteFailure("SDIOOpenSession(remote+transfer) failed")
        }

        // Only the "legacy-remote+transfer" mode skips setting the priority mode.
        if (sessionResult.modeLabel != "legacy-remote+transfer") {
            val priorityResult = adapter.setSonyPriorityMode(t)
            AppFileLogger.i(
                "SonyAlphaAdapter",
                "Set PriorityMode(application): code=0x${priorityResult.code.toString(16)} " +
                    "err=${priorityResult.error}",
            )
            if (!priorityResult.isOk) {
                adapter.closeFailedConnection(t, conn)
                return adapter.sonyPcRemoteFailure("Set PriorityMode failed")
            }
        } else {
            AppFileLogger.i("SonyAlphaAdapter", "Skipping PriorityMode in legacy PC Remote mode")
        }

        var initialPropInfo = t.transactReceive(0x9209)
        // In legacy mode a failed read gets exactly one retry, after clearing endpoint halts and a
        // 200 ms pause.
        if (!initialPropInfo.isOk && sessionResult.modeLabel == "legacy-remote+transfer") {
            AppFileLogger.w("SonyAlphaAdapter", "Initial prop prime failed in legacy PC Remote mode; clearing halts and retrying once", null)
            t.clearEndpointHalts()
            delay(200)
            initialPropInfo = t.transactReceive(0x9209)
        }
        AppFileLogger.i(
            "SonyAlphaAdapter",
            "Initial SDIO_GetAllExtDevicePropInfo: code=0x${initialPropInfo.response.code.toString(16)} " +
                "dataBytes=${initialPropInfo.data?.size ?: -1} err=${initialPropInfo.response.error}",
        )
        if (!initialPropInfo.isOk) {
            // Legacy mode tolerates a second failure and continues after clearing halts again.
            // Every other mode treats it as fatal.
            if (sessionResult.modeLabel == "legacy-remote+transfer") {
                AppFileLogger.w("SonyAlphaAdapter", "Initial prop prime failed in legacy PC Remote mode; continuing anyway", null)
                t.clearEndpointHalts()
            } else {
                adapter.closeFailedConnection(t, conn)
                return adapter.sonyPcRemoteFailure("Initial SDIO_GetAllExtDevicePropInfo failed")
            }
        }
    } catch (e: Throwable) {
        t.close(); conn.close()
        throw e
    }

    adapter.connection = conn
    adapter.transport = t
    AppFileLogger.i("SonyAlphaAdapter", "Sony PC Remote session established: ${adapter.displayName}")
    return Result.success(Unit)
}

/** Reads camera events until the session ends, handing each to the adapter. */
internal suspend fun startEventLoopMonitor(adapter: SonyAlphaAdapter) {
    // The transport is captured once. If it is null the loop never starts, and a later reconnect
    // does not change this loop's t.
    val t = adapter.transport ?: return
    // The loop ends only when the coroutine is cancelled, for example by eventJob.cancel() in
    // connectSession.
    while (currentCoroutineContext().isActive) {
        val event = t.readEvent()
        // A null read is skipped, and the loop simply polls again.
        if (event != null) adapter.handlePtpEvent(event)
        // yield adds a cancellation point and lets other coroutines run even when readEvent
        // returns without suspending.
        yield()
    }
}
