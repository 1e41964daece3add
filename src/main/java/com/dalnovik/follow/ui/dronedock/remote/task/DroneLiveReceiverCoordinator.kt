/*
 * Receives live video for the "airport" and "drone" roles, keeping one Source per role. Each
 * Source wraps a room made by a VolcReceivingEngine. update builds the engine and records the
 * desired configurations, and connect joins, keeps, refreshes or rebuilds each role's room. Engine
 * and room events arrive through receive, which fails sources, records frame times and calls
 * showSelected to pick the role on screen. The engineGeneration and sourceGeneration counters drop
 * callbacks from released engines and replaced rooms. The drone room is connected only once
 * droneAllowed is true: when there is no airport configuration, or after the airport delivers a
 * frame, unpublishes, stops decoding or fails. Parameter refreshes all go through
 * requestParameters, which throttles them.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import android.os.Handler
import android.os.Looper
import com.ss.bytertc.engine.RTCRoomConfig
import com.ss.bytertc.engine.UserInfo
import com.ss.bytertc.engine.type.ChannelProfile
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** 直播图传接收协调器：按角色管理房间、订阅和画面选择。 */
internal class DroneLiveReceiverCoordinator(
    private val makeEngine: (appId: String, events: (DroneReceiverEvent) -> Unit) -> VolcReceivingEngine?,
    private val onStatus: (mode: String?, error: String?) -> Unit,
    private val onParametersNeeded: () -> Unit,
    private val diagnostics: DroneTaskDiagnostics?,
    private val receiverSessionId: String,
) {
    /**
     * Per-role room state. generation is the sourceGeneration value when the room was made, and
     * room callbacks forward events only while it matches. reusedRoomId is true when the room id
     * was already joined since the last engine release; frame and video-state events for such a
     * source count only if they are room scoped.
     */
    private data class Source(
        val generation: Long,
        var configuration: DroneLiveConfiguration,
        val room: VolcReceivingRoom,
        val joinedAt: Long,
        val reusedRoomId: Boolean,
        var streamId: String? = null,
        var failed: Boolean = false,
        var frameSeen: Boolean = false,
        var timeoutProcessed: Boolean = false,
    )

    private var appId: String? = null
    private var engine: VolcReceivingEngine? = null
    /**
     * Latest configurations keyed by role; if two share a role, associateBy keeps the last one.
     */
    private var desired: Map<String, DroneLiveConfiguration> = emptyMap()
    private val sources = mutableMapOf<String, Source>()
    /**
     * Room ids joined since the last engine release, used to set reusedRoomId; releaseEngine
     * clears it.
     */
    private val seenRoomIds = mutableSetOf<String>()
    /**
     * Holds the last accepted frame time per role; releaseEngine replaces it with a fresh
     * instance.
     */
    private var selection = DroneVideoSelection()
    private var droneAllowed = false
    /**
     * Starts true; it is false between ConnectionLost and ConnectionRestored, and no frame is
     * accepted during that time.
     */
    private var connectionReady = true
    private var closed = false
    /**
     * These three hold what was last traced, so live.source_changed is emitted only when the role
     * or error changes.
     */
    private var reportedSelection = false
    private var reportedRole: String? = null
    private var reportedError: String? = null
    private var error: String? = null
    private var engineGeneration = 0L
    private var sourceGeneration = 0L
    private var lastParametersRequestedAt: Long? = null
    private var pendingParameterRequest = false
    /**
     * Wall-clock seconds are compared with expiresAt, while the monotonic milliseconds below
     * measure intervals such as frame age and throttling.
     */
    private val wallSeconds: () -> Long = { System.currentTimeMillis() / 1_000 }
    private val monotonicMillis: () -> Long = { System.nanoTime() / 1_000_000 }
    private val firstFrameTimeoutMillis = 20_000L

    /**
     * Takes fresh live parameters: builds the engine for their app id (a new app id replaces the
     * engine), connects the airport room, and the drone room once allowed (at once without an
     * airport source).
     */
    fun update(configurations: List<DroneLiveConfiguration>) {
        // An empty list is ignored, so existing rooms stay as they are.
        if (closed || configurations.isEmpty()) return
        val nextAppId = configurations.first().appId
        if (engine == null || appId != nextAppId) {
            releaseEngine()
            // releaseEngine has just incremented engineGeneration, so the captured value
            // identifies the new engine, and events from any older engine are dropped.
            val generation = engineGeneration
            // Engine events count only for this engine generation and are not room scoped.
            engine = makeEngine(nextAppId) { event ->
                if (!closed && generation == engineGeneration) {
                    // Engine-level frames and video states are marked not room scoped, so they are
                    // not accepted for sources whose room id was reused.
                    receive(
                        when (event) {
                            is DroneReceiverEvent.Frame -> event.copy(roomScoped = false)
                            is DroneReceiverEvent.VideoState -> event.copy(roomScoped = false)
                            else -> event
                        },
                    )
                }
            }
            appId = nextAppId
        }
        desired = configurations.associateBy { it.role }
        // Without an airport configuration there is nothing to wait for, so the drone may connect
        // at once.
        if ("airport" !in desired) droneAllowed = true
        // The airport is connected before the drone is considered, so an airport failure during
        // connect can already allow the drone.
        desired["airport"]?.let(::connect)
        connectDroneIfAllowed()
    }

    /** Ends the receiver for good: rooms and engine are released and later events are dropped. */
    fun close() {
        // After closed is set, every entry point returns early and pending throttled retries are
        // skipped.
        releaseEngine()
        closed = true
    }

    /** 连接或复用目标房间，按角色维护。 */
    fun connect(configuration: DroneLiveConfiguration) {
        if (closed) {
            return
        }
        val now = wallSeconds()
        // A token that expires within 5 seconds is not used. For example, with expiresAt = 1000
        // and now = 996, 1000 <= 1001, so new parameters are requested instead.
        if (configuration.expiresAt <= now + 5) {
            requestParameters()
            return
        }
        val role = configuration.role
        sources[role]?.also { current ->
            if (!current.failed && current.configuration == configuration) {
                return
            }
            // 身份不同且当前房间健康、距过期仍超过 30 秒时保留当前房间。
            if (
                !current.failed
                && current.configuration.userId != configuration.userId
                && current.configuration.expiresAt - wallSeconds() > 30L
            ) {
                trace(
                    "live.room_retained",
                    buildJsonObject {
                        put("role", role)
                        put("room_id", current.configuration.roomId)
                        put("reason", "healthy_identity_not_expiring")
                    },
                )
                return
            }
            // The token is refreshed in place only for a healthy room with the same user and room
            // id. A non-zero SDK result or an exception falls through to rebuilding the room.
            val tokenUpdated = if (
                !current.failed &&
                current.configuration.userId == configuration.userId &&
                current.configuration.roomId == configuration.roomId
            ) {
                // Only an SDK result of 0 counts as success.
                runCatching { current.room.room.updateToken(configuration.token) == 0 }.getOrDefault(false)
            } else {
                false
            }
            if (tokenUpdated) {
                // The room, generation and subscribed stream are kept; only the configuration with
                // its new expiry is replaced.
                current.configuration = configuration
                trace(
                    "live.room_token_updated",
                    buildJsonObject {
                        put("role", role)
                        put("room_id", configuration.roomId)
                        put("expires_at", configuration.expiresAt)
                    },
                )
                return
            }
            // Any other case tears the current room down before a new one is built.
            removeSource(role)
        }
        val room = run {
            var createdRoom: VolcReceivingRoom? = null
            // The generation is raised before makeRoom so the callback captures the new value.
            // Events that arrive before sources[role] is set below find no entry or an older
            // generation, and they are dropped.
            sourceGeneration += 1
            sourceGeneration.also { generation ->
                runCatching {
                    // With no engine, or if makeRoom throws, createdRoom stays null and the role
                    // fails.
                    createdRoom = engine?.makeRoom(configuration.roomId) { event ->
                        // 只转发当前代房间的事件
                        if (sources[role]?.generation == generation) {
                            receive(event)
                        }
                    }
                }
            }
            createdRoom
        } ?: run {
            // sourceFailed still records the error, marks the role unavailable and requests
            // parameters, even though no Source exists.
            sourceFailed(role, "无法创建图传房间")
            return
        }
        val generation = sourceGeneration
        val joinedAt = monotonicMillis()
        // add returns false when the id is already present, which marks the room as reused.
        val reusedRoomId = !seenRoomIds.add(configuration.roomId)
        // The source is registered before joinRoom, so events raised during the join match this
        // generation and room id.
        sources[role] = Source(
            generation = generation,
            configuration = configuration,
            room = room,
            joinedAt = joinedAt,
            reusedRoomId = reusedRoomId,
        )
        val joinResult = runCatching {
            room.room.joinRoom(
                configuration.token,
                UserInfo(configuration.userId, ""),
                false,
                RTCRoomConfig(ChannelProfile.CHANNEL_PROFILE_LIVE, false, false, false, false),
            )
        }.getOrDefault(-1)
        trace(
            "live.room_join_requested",
            buildJsonObject {
                put("role", role)
                put("room_id", configuration.roomId)
                put("source_generation", generation)
                put("sdk_result", joinResult)
            },
        )
        // The failed Source stays in sources, so the next connect for this role rebuilds it
        // whatever the configuration.
        if (joinResult != 0) {
            sourceFailed(role, "图传连接失败（$joinResult）")
        }
    }

    /** 允许连接无人机时，按期望配置连接无人机房间。 */
    fun connectDroneIfAllowed() {
        if (!droneAllowed) {
            return
        }
        desired["drone"]?.let(::connect)
    }

    /** 处理接收器上报的房间、流和画面事件。 */
    fun receive(event: DroneReceiverEvent) {
        if (closed) {
            return
        }
        when (event) {
            is DroneReceiverEvent.Published -> {
                if (event.streamId.isBlank()) {
                    return
                }
                // Publish events for unknown rooms or failed sources are ignored.
                val source = sourceIn(event.roomId)
                    ?.takeUnless { it.value.failed } ?: return
                trace(
                    "live.stream_published",
                    buildJsonObject {
                        put("role", source.key)
                        put("room_id", event.roomId)
                        put("stream_id", event.streamId)
                        put("published", event.published)
                    },
                )
                val room = source.value.room
                if (event.published) {
                    // Only the first published stream is taken; further streams are ignored while
                    // one is held.
                    if (source.value.streamId == null) {
                        source.value.streamId = event.streamId
                        // A missing engine gives null, which maps to -1 like an exception.
                        val bindResult = runCatching { engine?.bindVideo(source.key, event.streamId) }
                            .getOrDefault(-1) ?: -1
                        val subscribeResult = runCatching { room.subscribe(event.streamId, true) }
                            .getOrDefault(-1)
                        trace(
                            "live.stream_subscribe_requested",
                            buildJsonObject {
                                put("role", source.key)
                                put("room_id", event.roomId)
                                put("stream_id", event.streamId)
                                put("canvas_result", bindResult)
                                put("subscribe_result", subscribeResult)
                            },
                        )
                        if (bindResult != 0 || subscribeResult != 0) {
                            sourceFailed(source.key, "图传订阅失败（$bindResult/$subscribeResult）")
                        }
                    }
                } else if (source.value.streamId == event.streamId) {
                    runCatching { room.subscribe(event.streamId, false) }
                    runCatching { engine?.bindVideo(null, event.streamId) }
                    source.value.streamId = null
                    source.value.frameSeen = false
                    selection.unavailable(source.key)
                    // An airport that loses its stream lets the drone room connect.
                    if (source.key == "airport") {
                        droneAllowed = true
                        connectDroneIfAllowed()
                    }
                    showSelected("stream_unpublished")
                }
            }
            is DroneReceiverEvent.Frame -> {
                val source = sourceIn(event.roomId) ?: return
                // A frame counts only while connected, for a healthy source, on its held stream,
                // before the token expires, and, for a reused room id, only if room scoped. For
                // example, a frame at the exact second of expiresAt is rejected.
                val accepted = connectionReady && !source.value.failed &&
                    source.value.streamId == event.streamId &&
                    source.value.configuration.expiresAt > wallSeconds() &&
                    (!source.value.reusedRoomId || event.roomScoped)
                if (accepted) {
                    if (!source.value.frameSeen) {
                        trace(
                            "live.first_frame_accepted",
                            buildJsonObject {
                                put("role", source.key)
                                put("room_id", event.roomId)
                                put("stream_id", event.streamId)
                                put("room_scoped", event.roomScoped)
                            },
                        )
                    }
                    source.value.frameSeen = true
                    val frameAt = monotonicMillis()
                    if (setOf("airport", "drone").contains(source.key)) {
                        selection.lastFrameAt[source.key] = frameAt
                    }
                    // An accepted frame clears any shown error.
                    error = null
                    if (source.key == "airport") {
                        droneAllowed = true
                        connectDroneIfAllowed()
                    }
                    showSelected("video_frame")
                }
            }
            is DroneReceiverEvent.VideoState -> {
                // Events where decoding is true are ignored.
                if (!event.decoding) {
                    val source = sourceIn(event.roomId) ?: return
                    if (
                        source.value.streamId == event.streamId &&
                        (!source.value.reusedRoomId || event.roomScoped)
                    ) {
                        selection.unavailable(source.key)
                        if (source.key == "airport") {
                            droneAllowed = true
                            connectDroneIfAllowed()
                        }
                        showSelected("video_not_decoding")
                    }
                }
            }
            is DroneReceiverEvent.RoomFailed -> {
                val source = sourceIn(event.roomId) ?: return
                sourceFailed(source.key, "图传入房失败（${event.code}）")
            }
            is DroneReceiverEvent.TokenExpiring -> {
                // Expiry warnings from rooms this coordinator does not own are ignored.
                if (sourceIn(event.roomId) != null) {
                    requestParameters()
                }
            }
            DroneReceiverEvent.ConnectionLost -> {
                connectionReady = false
                // With both roles unavailable, showSelected reports no role until frames are
                // accepted again after ConnectionRestored.
                listOf("airport", "drone").forEach { selection.unavailable(it) }
                showSelected("connection_lost")
            }
            DroneReceiverEvent.ConnectionRestored -> {
                connectionReady = true
                // The display is not reselected here; the next accepted frame does that.
                trace("live.connection_restored")
            }
            is DroneReceiverEvent.Fatal -> {
                trace("live.receiver_failed", buildJsonObject { put("code", event.code) })
                // 释放引擎后重新请求参数。
                releaseEngine()
                error = "图传接收异常（${event.code}），正在重新连接"
                showSelected("engine_failed")
                requestParameters()
            }
        }
    }

    /**
     * Raising engineGeneration first makes callbacks from the old engine fail their generation
     * check while the sources are being torn down.
     */
    fun releaseEngine() {
        if (engine != null) {
            trace("live.engine_released")
        }
        engineGeneration += 1
        // The keys are copied because removeSource changes the map.
        sources.keys.toList().forEach(::removeSource)
        runCatching {
            engine?.showSource(null)
            engine?.destroy()
        }
        engine = null
        appId = null
        seenRoomIds.clear()
        selection = DroneVideoSelection()
        // update sets this again right away when there is no airport configuration.
        droneAllowed = false
    }

    private fun removeSource(role: String) {
        // The role is marked unavailable even if no source exists for it.
        selection.unavailable(role)
        sources.remove(role)?.let { source ->
            trace(
                "live.room_removed",
                buildJsonObject {
                    put("role", role)
                    put("room_id", source.configuration.roomId)
                },
            )
            // The held stream is unsubscribed and unbound before the room is destroyed; each step
            // runs on its own, so one exception does not stop the others.
            source.streamId?.let { stream ->
                runCatching { source.room.subscribe(stream, false) }
                runCatching { engine?.bindVideo(null, stream) }
            }
            runCatching { source.room.destroy() }
        }
    }

    private fun requestParameters() {
        val now = monotonicMillis()
        val lastRequestedAt = lastParametersRequestedAt
        // Requests are throttled to one per 5 seconds of monotonic time. For example, a request at
        // 0 ms is sent, one at 3000 ms is flagged as pending and sent at 5000 ms, when the window
        // ends.
        if (lastRequestedAt != null && now - lastRequestedAt < 5_000L) {
            pendingParameterRequest = true
            // A retry is posted for the rest of the window. Several throttled calls each post a
            // retry, but the first to run clears pendingParameterRequest, so the others do
            // nothing.
            Handler(Looper.getMainLooper()).postDelayed(
                { if (pendingParameterRequest && !closed) requestParameters() },
                lastRequestedAt + 5_000L - now,
            )
            return
        }
        lastParametersRequestedAt = now
        pendingParameterRequest = false
        trace("live.parameters_requested")
        // The timestamp is taken before the callback, so a request made from inside it is
        // throttled.
        onParametersNeeded()
    }

    private fun showSelected(reason: String) {
        if (closed) {
            return
        }
        // For example, a drone frame at 10000 ms gives the drone at now = 17000 (7000 < 8000). At
        // 18500 the drone has expired, and the airport is chosen if its last frame is under 8
        // seconds old, otherwise none.
        val now = monotonicMillis()
        // 优先无人机画面，其次机场；最近 8 秒内收到过画面的来源才可选。
        val current = listOf("drone", "airport").firstOrNull { role ->
            val frameAt = selection.lastFrameAt[role]
            frameAt != null && now - frameAt < 8_000L
        }
        // The trace happens only on change, but showSource and onStatus run on every call.
        if (!reportedSelection || current != reportedRole || error != reportedError) {
            trace(
                "live.source_changed",
                buildJsonObject {
                    put("previous_role", reportedRole?.let(::JsonPrimitive) ?: JsonNull)
                    put("role", current?.let(::JsonPrimitive) ?: JsonNull)
                    put("reason", reason)
                    // True only when the display moves from the drone to the airport.
                    put("fallback_to_airport", reportedRole == "drone" && current == "airport")
                    put("error", error?.let(::JsonPrimitive) ?: JsonNull)
                },
            )
            reportedSelection = true
            reportedRole = current
            reportedError = error
        }
        engine?.showSource(current)
        onStatus(current, error)
    }

    private fun sourceFailed(role: String, reason: String) {
        // A second failure of a source that has already failed is ignored; a role with no source
        // still goes through the steps below.
        if (sources[role]?.failed == true) {
            return
        }
        trace(
            "live.source_failed",
            buildJsonObject {
                put("role", role)
                put("reason", reason)
            },
        )
        sources[role]?.also { source ->
            source.failed = true
            source.streamId?.let { stream ->
                runCatching { engine?.bindVideo(null, stream) }
                runCatching { source.room.subscribe(stream, false) }
            }
            // Clearing streamId means later frames and unpublish events for the stream no longer
            // match.
            source.streamId = null
        }
        selection.unavailable(role)
        error = reason
        // Any airport failure lets the drone connect.
        if (role == "airport") {
            droneAllowed = true
            connectDroneIfAllowed()
        }
        showSelected("source_failed")
        // Each failure asks for fresh parameters, subject to the 5-second throttle.
        requestParameters()
    }

    /**
     * Returns the first entry whose configuration has this room id, or null, so events for rooms
     * that are not held are dropped by the callers.
     */
    private fun sourceIn(roomId: String) = sources.entries.firstOrNull { (_, source) ->
        source.configuration.roomId == roomId
    }

    private fun trace(event: String, fields: JsonObject = buildJsonObject {}) {
        diagnostics?.event(
            event,
            buildJsonObject {
                put("receiver_session", receiverSessionId)
                put("engine_generation", engineGeneration)
                // The fields are copied after the two common keys, so a field with the same key
                // replaces them.
                fields.forEach { (key, value) -> put(key, value) }
            },
        )
    }

}
