/*
 * Handles each text frame of one task-subscription websocket connection. It drops frames from a
 * stale generation, logs acks and error codes, turns subscribe failures into exceptions, records
 * the subscribe acknowledgement, and accepts full task snapshots into the view model. If no
 * snapshot is available, it launches a single HTTP seed fetch. The Ref parameters are holders
 * shared with the connection's other coroutines, so flags set here are seen by them too. The
 * subscribe ack must arrive first: meta frames before it are ignored, and snapshot frames before
 * it fail.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import com.dalnovik.follow.ui.scenicmaterials.remote.JsonFields
import com.dalnovik.follow.network.modules.FeatureApiException
import kotlin.NoWhenBranchMatchedException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class SocketFrameCollector(
    private val generation: Int,
    private val viewModel: RemoteDroneTaskViewModel,
    private val subscriptionAcknowledged: Ref.BooleanRef,
    private val latestSubscribedHasSnapshot: Ref.ObjectRef<Boolean?>,
    private val connectionHttpSeed: Ref.ObjectRef<RemoteDroneTaskViewModel.HttpSnapshotSeed?>,
    private val completeSnapshotReceived: Ref.BooleanRef,
    private val httpSeedRequested: Ref.BooleanRef,
    private val connectionScope: CoroutineScope,
    private val subscriptionDeadlineJob: Job,
    private val attempt: Ref.IntRef,
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        if (generation != viewModel.generation || !viewModel.validateIdentity()) {
            viewModel.diagnostics.event(
                "ws.frame_ignored",
                buildJsonObject {
                    put("reason", "generation_or_identity_changed")
                },
            )
            return
        }
        // Whitespace is trimmed before quotes, so both a bare and a JSON-quoted "Opened" welcome
        // frame match.
        val cleanFrame = value.trim().trim('"')
        if (cleanFrame == "Opened") {
            viewModel.diagnostics.event("ws.welcome_received")
            return
        }
        // The untrimmed frame is parsed, and any JSON value that is not an object fails the
        // connection.
        val envelope = Json.parseToJsonElement(value) as? JsonObject
            ?: throw FeatureApiException(null, "任务订阅格式错误", false)
        val code = JsonFields.number("code", envelope)
        val data = JsonFields.obj("data", envelope)
        // Logging happens before the error checks below, so every frame that carries an ack or a
        // non-100000 code is recorded even when it then throws.
        if (data?.let { JsonFields.text("ack", it) } != null || code != 100000) {
            viewModel.diagnostics.event(
                "ws.ack_received",
                buildJsonObject {
                    put("code", code)
                    put("ack", data?.get("ack") ?: JsonNull)
                    put("type", data?.get("type") ?: JsonNull)
                    put("subscribed", data?.get("subscribed") ?: JsonNull)
                    put("order_flight_task_id", data?.get("order_flight_task_id") ?: JsonNull)
                    put("message", envelope["msg"] ?: JsonNull)
                    put("hint", data?.get("hint") ?: JsonNull)
                },
            )
        }
        // True only for a type 310 "subscribe" ack whose subscribed field is the JSON literal
        // false; the checks below use it to split timeouts and denials from other failures.
        val timeoutAck =
            data != null &&
                JsonFields.number("type", data) == 310 &&
                JsonFields.text("ack", data) == "subscribe" &&
                data["subscribed"] == JsonPrimitive(false)
        val hint = data?.let { JsonFields.text("hint", it) }
        if (timeoutAck && hint?.contains("鉴权超时") == true) {
            viewModel.diagnostics.event(
                "ws.authentication_timeout",
                buildJsonObject {
                    put("code", code)
                    put("reason", hint)
                },
            )
            throw RemoteDroneTaskViewModel.SubscriptionTimedOut(hint, code)
        }
        if (code == 100099 && timeoutAck) {
            throw RemoteDroneTaskViewModel.SubscriptionDenied(JsonFields.text("msg", envelope) ?: "任务订阅被拒绝")
        }
        // Any other non-100000 code fails, including a 100099 that is not a timeoutAck.
        if (code != 100000) {
            throw FeatureApiException(code, JsonFields.text("msg", envelope) ?: "任务订阅失败", false)
        }
        if (data == null) return
        // Frames with an ack end here, except null, which falls through to snapshot handling;
        // unknown ack values are ignored.
        when (JsonFields.text("ack", data)) {
            "ready", "received" -> return
            "subscribe" -> {
                if (JsonFields.number("type", data) != 310) return
                if (JsonFields.number("order_flight_task_id", data) != viewModel.taskId) {
                    throw FeatureApiException(null, "任务订阅身份不一致", false)
                }
                if (data["subscribed"] != JsonPrimitive(true)) {
                    throw FeatureApiException(null, "任务订阅未确认成功", false)
                }
                // Setting this flag is what lets subscribe_meta and snapshot frames be processed
                // from now on.
                subscriptionAcknowledged.element = true
                viewModel.diagnostics.event(
                    "ws.subscribe_acknowledged",
                    buildJsonObject {
                        put("complete_snapshot", completeSnapshotReceived.element)
                    },
                )
                return
            }
            "subscribe_meta" -> {
                if (!subscriptionAcknowledged.element) return
                if (
                    JsonFields.number("type", data) != 310 ||
                    JsonFields.number("order_flight_task_id", data) != viewModel.taskId ||
                    data["subscribed"] != JsonPrimitive(true)
                ) return
                // has_snapshot must be a JSON boolean literal; a string such as "true", a missing
                // field or a non-primitive makes the frame ignored.
                val hasSnapshot = (data["has_snapshot"] as? JsonPrimitive)
                    ?.takeIf { it.isString == false }
                    ?.booleanOrNull
                    ?: return
                // This is a repeat when the value equals the last one seen. The first meta frame
                // compares against null, so it is never a repeat. For example, the sequence false,
                // false, true gives repeat flags false, true, false.
                val metaFrame = hasSnapshot == latestSubscribedHasSnapshot.element
                latestSubscribedHasSnapshot.element = hasSnapshot
                viewModel.diagnostics.event(
                    "ws.subscribe_meta",
                    buildJsonObject {
                        put("has_snapshot", hasSnapshot)
                        put(
                            "requesting_seed",
                            !metaFrame &&
                                !hasSnapshot &&
                                !completeSnapshotReceived.element &&
                                !httpSeedRequested.element,
                        )
                    },
                )
                // The view model's seed is cleared only if it is this connection's seed, checked
                // by identity, so a seed from another connection is left alone.
                if (hasSnapshot && viewModel.httpSnapshotSeed === connectionHttpSeed.element) {
                    viewModel.httpSnapshotSeed = null
                }
                // A seed is requested only on a new has_snapshot=false, before any complete
                // snapshot, and at most once per connection.
                if (
                    metaFrame ||
                    hasSnapshot ||
                    completeSnapshotReceived.element ||
                    httpSeedRequested.element
                ) return
                httpSeedRequested.element = true
                // The counter lives on the view model, so seed ids keep increasing across
                // connections.
                viewModel.nextHttpSeedId += 1
                val seedId = viewModel.nextHttpSeedId
                val seed = RemoteDroneTaskViewModel.HttpSnapshotSeed(
                    seedId,
                    generation,
                    JsonFields.number("execution_batch", data)?.takeIf { it > 0 },
                    {
                        completeSnapshotReceived.element = true
                        subscriptionDeadlineJob.cancel()
                        attempt.element = 0
                        viewModel.mutable.update { it.copy(subscriptionAcknowledged = true) }
                    },
                )
                // The same instance is stored in both places so the === checks can tell whether
                // the view model's seed still belongs to this connection.
                connectionHttpSeed.element = seed
                viewModel.httpSnapshotSeed = seed
                viewModel.diagnostics.event(
                    "ws.http_seed_requested",
                    buildJsonObject {
                        put("seed_id", seedId)
                        put("generation", generation)
                    },
                )
                // The fetch runs as a child of connectionScope, so cancelling that scope also
                // cancels the fetch.
                connectionScope.launch { fetchHttpSeed(viewModel, seed, generation) }
                return
            }
            null -> Unit
            else -> return
        }
        // Only frames with this action carry snapshots; all others without an ack are ignored.
        if (JsonFields.text("action", data) != "app_airport_shooting_updated") return
        if (!subscriptionAcknowledged.element) {
            throw FeatureApiException(null, "任务快照早于订阅回执", false)
        }
        val params = JsonFields.obj("params", data) ?: throw FeatureApiException(null, "任务快照缺失", false)
        // A missing execution_batch defaults to -1 and a missing state_version to 0, so both fail
        // here. A frame that is not "full" or lacks ui.phase also fails.
        if (
            JsonFields.text("snapshot_kind", params) != "full" ||
            (JsonFields.number("execution_batch", params) ?: -1) < 0 ||
            (JsonFields.number("state_version", params) ?: 0) <= 0 ||
            JsonFields.obj("ui", params)?.let { JsonFields.text("phase", it) } == null
        ) throw FeatureApiException(null, "任务推送不是完整快照", false)
        // Result ordinals: 0 and 1 activate the stream, 2 is dropped, 3 is an identity mismatch
        when (viewModel.accept(DroneTaskSnapshot(params), "ws").ordinal) {
            // Activation cancels the deadline and resets the attempt counter to 0, then marks the
            // subscription acknowledged in the UI state.
            0, 1 -> {
                completeSnapshotReceived.element = true
                subscriptionDeadlineJob.cancel()
                attempt.element = 0
                if (viewModel.httpSnapshotSeed === connectionHttpSeed.element) {
                    viewModel.httpSnapshotSeed = null
                }
                viewModel.mutable.update {
                    it.copy(subscriptionAcknowledged = true)
                }
                viewModel.diagnostics.event(
                    "ws.active",
                    buildJsonObject {
                        put("execution_batch", params["execution_batch"] ?: JsonNull)
                        put("state_version", params["state_version"] ?: JsonNull)
                    },
                    "ws.active",
                )
            }
            2 -> Unit
            3 -> {
                throw FeatureApiException(null, "任务推送身份错误", false)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
