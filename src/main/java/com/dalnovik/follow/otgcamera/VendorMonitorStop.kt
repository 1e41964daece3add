/*
 * Stops vendor monitoring by cancelling and awaiting the event collector, then disconnecting the
 * adapter, then settling any recorded setup failure.
 */
package com.dalnovik.follow.otgcamera

import cn.dalnovik.flyotg.vendor.VendorCameraAdapter
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.withContext

private suspend fun OtgCameraController.stopVendorMonitoring(
    adapter: VendorCameraAdapter,
    deviceId: String,
    eventCollector: Ref.ObjectRef<Job?>,
    setupFailure: Ref.ObjectRef<Throwable?>
) {
    // The collector is fully stopped before the adapter disconnects.
    eventCollector.element?.cancelAndJoin()
    runCatching { adapter.disconnect() }
    val failure = setupFailure.element ?: return
    // NonCancellable lets the failure teardown finish even while the calling coroutine is being
    // cancelled.
    withContext(NonCancellable) {
        settleVendorConnectFailure(adapter, deviceId, failure)
    }
}
