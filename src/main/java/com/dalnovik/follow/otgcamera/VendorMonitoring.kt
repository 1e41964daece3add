/*
 * Runs one vendor-camera monitoring session for a controller. It connects the adapter, then pauses
 * live capture while the historical catalog loads and a live baseline is rebuilt, then resumes
 * capture and marks the controller connected. After that it waits for the event collector to
 * finish. Each failed step records its error and returns, and cleanup always runs under
 * NonCancellable. Cleanup acts on the controller only if the adapter and device id still match its
 * current session.
 */
package com.dalnovik.follow.otgcamera

import cn.dalnovik.flyotg.vendor.VendorCameraAdapter
import cn.dalnovik.flyotg.vendor.connectVendorSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun CoroutineScope.runVendorMonitoring(
    adapter: VendorCameraAdapter,
    controller: OtgCameraController,
    deviceId: String
) {
    var eventJob: Job? = null
    var fatal: Throwable? = null
    try {
        val connect = connectVendorSession { adapter.connect() }
        if (connect.isFailure) {
            fatal = connect.exceptionOrNull() ?: IllegalStateException("厂商相机连接失败")
            return
        }
        // If another adapter or device took over during connect, this returns with no error
        // recorded, and cleanup then finds the session is not current and leaves the controller
        // alone.
        if (controller.usbDeviceManager.vendorAdapter !== adapter ||
            controller._state.value.deviceId != deviceId
        ) {
            return
        }
        val boundary = controller.liveBoundary
        // The boundary is flagged under its own lock before capture is paused, and it is cleared
        // only after resume succeeds.
        synchronized(boundary) { boundary.suspended = true }
        controller._state.update { it.copy(isLiveTransferSuspended = true) }
        val paused = adapter.pauseLiveCapture()
        if (paused.isFailure) {
            fatal = paused.exceptionOrNull() ?: IllegalStateException("暂停厂商相机实时监听失败")
            return
        }

        // Joining this job at the end keeps the session alive for as long as the collector runs.
        eventJob = controller.launchVendorEventCollector(this, adapter)

        val catalog = controller.loadHistoricalCatalog()
        if (catalog.isFailure) {
            fatal = catalog.exceptionOrNull() ?: IllegalStateException("读取相机照片目录失败")
            return
        }
        // Both the rebaseline and resume results pass through absorbHistoricalBaseline before
        // their failure is checked.
        val rebase = controller.absorbHistoricalBaseline(adapter.rebaselineLiveCapture())
        if (rebase.isFailure) {
            fatal = rebase.exceptionOrNull() ?: IllegalStateException("建立相机实时基线失败")
            return
        }

        val resumed = controller.absorbHistoricalBaseline(adapter.resumeLiveCapture())
        if (resumed.isFailure) {
            fatal = resumed.exceptionOrNull() ?: IllegalStateException("恢复厂商相机实时监听失败")
            return
        }

        synchronized(boundary) { boundary.suspended = false }
        controller.pausedBaselineReady = false
        controller._state.update {
            it.copy(
                isConnected = true,
                isLiveTransferSuspended = false
            )
        }
        controller._events.tryEmit(
            OtgTransferEvent.Connected(controller._state.value.deviceName, OtgAccessMode.VENDOR)
        )
        eventJob?.join()
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        // Other failures are recorded for the cleanup step instead of being propagated.
        fatal = t
    } finally {
        withContext(NonCancellable) {
            cleanupVendorMonitoring(
                eventJob = eventJob,
                monitorError = fatal,
                adapter = adapter,
                controller = controller,
                deviceId = deviceId
            )
        }
    }
}

internal suspend fun cleanupVendorMonitoring(
    eventJob: Job?,
    monitorError: Throwable?,
    adapter: VendorCameraAdapter,
    controller: OtgCameraController,
    deviceId: String
) {
    // The collector is cancelled and joined so that it has stopped before the adapter is
    // disconnected.
    eventJob?.cancel()
    eventJob?.join()
    val isCurrentSession = controller.usbDeviceManager.vendorAdapter === adapter &&
        controller._state.value.deviceId == deviceId
    if (!isCurrentSession) {
        return
    }
    controller.disconnectVendorAdapter()
    controller.usbDeviceManager.vendorAdapter = null
    // A CancellationException can still arrive here as the error held in a failed Result, and it
    // leaves state unchanged.
    if (monitorError is CancellationException) {
        return
    }
    val rootError = monitorError ?: return
    controller._state.value = controller._state.value.copy(
        isConnected = false,
        deviceId = "",
        deviceName = "",
        accessMode = null,
        isLiveTransferSuspended = false,
        message = rootError.message ?: "相机监听失败"
    )
}
