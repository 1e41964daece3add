/*
 * Combines role bindings, the latest decoded frame per stream and the current container size into
 * a "live.geometry" record for each stream, and sends a record whenever that combination changes.
 * frame() and layout() update state and then call emit(), which compares the result with the last
 * published Geometry. Records go to taskDiagnostics when it is present and to output as a JSON
 * string otherwise. bindings is only read here, so callers must fill it before any frame is
 * accepted.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class DroneVideoGeometryDiagnostics(
    private val output: (String) -> Unit,
    private val session: String,
    private val sdkVersion: String?,
    private val taskDiagnostics: DroneTaskDiagnostics?
) {
    data class Frame(
        val room: String,
        val stream: String,
        val width: Int,
        val height: Int,
        val rotation: Int?
    )

    data class Geometry(
        val role: String,
        val frame: Frame?,
        val containerWidth: Int,
        val containerHeight: Int
    )

    private val now: () -> Instant = { Instant.now() }
    /**
     * Incremented only when a record is actually built, so the first emitted record carries 1.
     */
    private var sequence = 0L
    val bindings = linkedMapOf<String, String>()
    val frames = linkedMapOf<String, Frame>()
    val published = linkedMapOf<String, Geometry>()
    val decodedStreams = mutableSetOf<String>()
    var visibleRole: String? = null
    private var width = 0
    private var height = 0
    /**
     * Timestamps use a fixed zone rather than the device zone.
     */
    private val timeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")
        .withZone(ZoneId.of("Asia/Shanghai"))

    /**
     * Without force, a record needs a frame and a Geometry that differs from the last one
     * published; force skips both checks, so a bound stream with no frame is sent with nulls in
     * the frame fields.
     */
    fun emit(streamId: String, trigger: String, force: Boolean) {
        val role = bindings[streamId] ?: return
        val frame = frames[streamId]
        if (frame == null && !force) return
        val geometry = Geometry(role, frame, width, height)
        // Data class equality covers role, frame and container size, so an unchanged 1920x1080
        // frame in an unchanged 1080x608 container is skipped.
        if (!force && published[streamId] == geometry) return
        published[streamId] = geometry
        val object_ = buildJsonObject {
            put("diagnostic", "drone_task")
            put("event", "live.geometry")
            put("trigger", trigger)
            put("timestamp", timeFormat.format(now()))
            put("receiver_session", session)
            put("event_sequence", ++sequence)
            put("platform", "android")
            put("sdk_version", sdkVersion?.let { JsonPrimitive(it) } ?: JsonNull)
            put("role", role)
            put("room_id", frame?.room?.let { JsonPrimitive(it) } ?: JsonNull)
            put("stream_id", streamId)
            put("frame_w", frame?.let { JsonPrimitive(it.width) } ?: JsonNull)
            put("frame_h", frame?.let { JsonPrimitive(it.height) } ?: JsonNull)
            put("rotation", frame?.rotation?.let { JsonPrimitive(it) } ?: JsonNull)
            put("container_w", width)
            put("container_h", height)
            put("host_w", width)
            put("host_h", height)
            put("container_unit", "px")
            put("render_mode", "fit")
            put("is_selected", role == visibleRole)
        }
        // Failures in the sink are swallowed; published and sequence are already updated, so a
        // failed send is not retried.
        runCatching {
            val diagnostics = taskDiagnostics
            if (diagnostics != null) {
                val payload = JsonObject(
                    object_.filterKeys {
                        // The envelope keys are dropped because the event name is passed
                        // separately as the first argument.
                        it !in setOf("diagnostic", "event", "timestamp", "platform", "event_sequence")
                    }
                )
                diagnostics.event("live.geometry", payload)
            } else {
                output(object_.toString())
            }
        }
    }

    fun frame(room: String, stream: String, width: Int, height: Int, rotation: Int?, detectFirst: Boolean) {
        val clockwiseRotation = rotation
        // Unbound streams, non-positive sizes and rotations other than quarter turns are rejected,
        // while a null rotation is allowed.
        if (!bindings.containsKey(stream) || width <= 0 || height <= 0 || clockwiseRotation != null && clockwiseRotation !in setOf(0, 90, 180, 270)) return
        // add returns true only on a stream's first insertion, so "first_frame" is forced once per
        // stream; when detectFirst is false the stream is not recorded at all.
        val first = detectFirst && decodedStreams.add(stream)
        frames[stream] = Frame(room, stream, width, height, clockwiseRotation)
        emit(stream, if (first) "first_frame" else "video_size_changed", first)
    }

    fun layout(width: Int, height: Int) {
        // The comparison uses the unclamped values, so repeating a width of -1 while 0 is stored
        // still reaches emit, which then drops the unchanged records.
        if (this.width == width && this.height == height) return
        this.width = width.coerceAtLeast(0)
        this.height = height.coerceAtLeast(0)
        // Re-publish every known stream with the new container size
        frames.keys.toList().forEach { emit(it, "container_layout", false) }
    }
}
