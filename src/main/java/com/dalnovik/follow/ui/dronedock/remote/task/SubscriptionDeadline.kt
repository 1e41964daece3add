/*
 * Waits a fixed 12 seconds, then fails the connection unless both the subscribe ack and a complete
 * snapshot have been recorded. SocketFrameCollector cancels this deadline job once the stream
 * activates.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import com.dalnovik.follow.network.modules.FeatureApiException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

private const val SubscriptionTimeoutMs = 12000

internal suspend fun subscriptionDeadline(
    acknowledged: Ref.BooleanRef,
    completeSnapshot: Ref.BooleanRef,
    viewModel: RemoteDroneTaskViewModel,
) {
    delay(SubscriptionTimeoutMs.toLong())
    // Both flags are required, so an acknowledged subscription that never delivered a complete
    // snapshot still times out.
    if (acknowledged.element && completeSnapshot.element) return
    viewModel.diagnostics.event(
        "ws.subscription_timeout",
        buildJsonObject {
            put("acknowledged", acknowledged.element)
            put("complete_snapshot", completeSnapshot.element)
            put("timeout_ms", SubscriptionTimeoutMs)
        },
    )
    throw FeatureApiException(null, "任务订阅超时", false)
}
