/*
 * Receives remote video through a ByteRTC engine and draws each role's stream into its own
 * TextureView, all stacked in one shared FrameLayout. bindVideo attaches a stream to a role's
 * view, showSource reveals one role's view and raises it, and makeRoom creates tracked room
 * wrappers. The SDK handler turns connection, video-state and frame callbacks into
 * DroneReceiverEvent values posted to the main Handler, while recording traces and geometry keyed
 * by receiverSessionId. The destroyed flag stops any posted work from running after teardown.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import android.content.Context
import android.os.Handler
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout

import com.ss.bytertc.engine.RTCEngine
import com.ss.bytertc.engine.VideoCanvas
import com.ss.bytertc.engine.data.StreamInfo
import com.ss.bytertc.engine.data.VideoFrameInfo
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler
import com.ss.bytertc.engine.type.ConnectionState
import com.ss.bytertc.engine.type.RemoteVideoState
import com.ss.bytertc.engine.type.RemoteVideoStateChangeReason
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class VolcReceivingEngine(
    private val context: Context,
    val container: FrameLayout,
    private val main: Handler,
    private val callback: (DroneReceiverEvent) -> Unit,
    private val diagnostics: DroneTaskDiagnostics?,
    private val receiverSessionId: String,
) {
    /**
     * While this is null, bindVideo returns -1 and makeRoom returns null.
     */
    var engine: RTCEngine? = null
    /**
     * Keyed by role rather than stream id, so streams bound to the same role share one view.
     */
    private val views = linkedMapOf<String, TextureView>()
    /**
     * Kept so destroy can tear down every room; each room drops itself through the remove lambda
     * given in makeRoom.
     */
    private val rooms = linkedSetOf<VolcReceivingRoom>()
    val geometry = DroneVideoGeometryDiagnostics(
        { System.currentTimeMillis() },
        session = receiverSessionId,
        sdkVersion = runCatching { RTCEngine.getSDKVersion() }.getOrNull(),
        taskDiagnostics = diagnostics,
    )
    /**
     * Once set it is never cleared, so destroy runs its teardown only once.
     */
    private var destroyed = false
    /**
     * Passes the container size to geometry diagnostics until teardown.
     */
    val layoutObserver = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
        if (!destroyed) {
            geometry.layout(container.width, container.height)
        }
    }

    private fun emit(event: DroneReceiverEvent) {
        // Posting makes the callback run on the main Handler's thread, even when the SDK calls in
        // from another thread.
        main.post { if (!destroyed) callback(event) }
    }

    fun bindVideo(role: String?, streamId: String): Int {
        if (destroyed) return -1
        // A null role unbinds the stream: its geometry entries are dropped and its canvas is
        // detached.
        if (role == null) {
            geometry.bindings.remove(streamId)
            geometry.frames.remove(streamId)
            geometry.published.remove(streamId)
            geometry.decodedStreams.remove(streamId)
        } else {
            geometry.bindings[streamId] = role
        }
        return if (role == null) {
            engine?.setRemoteVideoCanvas(streamId, null) ?: -1
        } else {
            // Each role gets its own view, kept hidden until showSource selects it.
            val view = views.getOrPut(role) {
                TextureView(context).apply {
                    // The view stays in the layout but is invisible, so showSource can switch
                    // roles by changing alpha alone.
                    alpha = 0f
                    container.addView(
                        this,
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT,
                        ),
                    )
                }
            }
            val canvas = VideoCanvas()
            canvas.renderView = view
            canvas.renderMode = 2
            // Returns the SDK result code, or -1 when there is no engine.
            engine?.setRemoteVideoCanvas(streamId, canvas) ?: -1
        }
    }

    fun destroy() {
        if (destroyed) return
        destroyed = true
        container.removeOnLayoutChangeListener(layoutObserver)
        // All geometry state is cleared before rooms and engine go away, so late diagnostics find
        // nothing to report.
        geometry.bindings.clear()
        geometry.frames.clear()
        geometry.published.clear()
        geometry.decodedStreams.clear()
        geometry.visibleRole = null
        // Iterates over a copy because a room's destroy may call the remove lambda and change
        // rooms; failures are swallowed so the remaining rooms still get destroyed.
        rooms.toList().forEach {
            try {
                it.destroy()
            } catch (_: Exception) {
            }
        }
        rooms.clear()
        // The finally block nulls the engine and removes the views even if engine destruction
        // throws.
        try {
            engine?.let {
                RTCEngine.destroyRTCEngineMulti(it)
            }
        } finally {
            engine = null
            views.values.forEach(container::removeView)
            views.clear()
        }
    }

    fun makeRoom(roomId: String, onEvent: (DroneReceiverEvent) -> Unit): VolcReceivingRoom? {
        // Returns null when there is no engine or the SDK gives no room.
        val room = engine?.createRTCRoom(roomId) ?: return null
        val wrapped = VolcReceivingRoom(
            room = room,
            main = main,
            callback = onEvent,
            onDestroyed = { removed: VolcReceivingRoom -> rooms.remove(removed) },
            diagnostics = diagnostics,
            receiverSessionId = receiverSessionId,
        )
        rooms.add(wrapped)
        return wrapped
    }

    fun showSource(role: String?) {
        // Source-change events fire only when the role actually changes. For example, with
        // bindings a→wide, b→zoom and c→wide, showSource("wide") forces events for a and c.
        if (role != geometry.visibleRole) {
            geometry.visibleRole = role
            geometry.bindings.filterValues { it == role }.keys.forEach { streamId ->
                geometry.emit(streamId, "source_changed", force = true)
            }
        }
        // Alpha is reapplied on every call; a null role hides every view.
        views.forEach { (key, view) -> view.alpha = if (key == role) 1f else 0f }
        role?.let(views::get)?.let(container::bringChildToFront)
    }

    fun trace(eventName: String, fields: JsonObject, idempotencyKey: String?) {
        // Any diagnostics failure is swallowed; return@runCatching leaves only this lambda.
        runCatching {
            if (destroyed) return@runCatching
            diagnostics?.event(
                eventName,
                buildJsonObject {
                    // Written first, so a receiver_session key inside fields replaces it.
                    put("receiver_session", receiverSessionId)
                    fields.forEach { (key, value) -> put(key, value) }
                },
                idempotencyKey?.let { "$receiverSessionId.$it" },
            )
        }
    }

    val handler = object : IRTCEngineEventHandler() {
        override fun onConnectionStateChanged(state: Int, reason: Int) {
            trace("live.sdk.connection_state", buildJsonObject { put("state", state); put("reason", reason) }, "connection_state")
            // Unknown state ids become null and fall through to the else branch.
            when (runCatching { ConnectionState.fromId(state) }.getOrNull()) {
                ConnectionState.CONNECTION_STATE_FAILED ->
                    emit(DroneReceiverEvent.Fatal(reason))

                ConnectionState.CONNECTION_STATE_LOST,
                ConnectionState.CONNECTION_STATE_DISCONNECTED,
                ConnectionState.CONNECTION_STATE_RECONNECTING,
                ->
                    emit(DroneReceiverEvent.ConnectionLost)

                ConnectionState.CONNECTION_STATE_CONNECTED,
                ConnectionState.CONNECTION_STATE_RECONNECTED,
                ->
                    emit(DroneReceiverEvent.ConnectionRestored)

                else -> Unit
            }
        }

        override fun onRemoteVideoStateChanged(
            streamId: String,
            info: StreamInfo,
            state: RemoteVideoState,
            reason: RemoteVideoStateChangeReason,
        ) {
            trace(
                "live.sdk.video_state",
                buildJsonObject {
                    put("room_id", info.roomId)
                    put("stream_id", streamId)
                    put("state", state.toString())
                    put("reason", reason.toString())
                },
                "video_state.${info.roomId}.$streamId",
            )
            when (state) {
                // Both branches report decodedAt = true, and decoding tells playing apart from the
                // stopped, frozen and failed states.
                RemoteVideoState.REMOTE_VIDEO_STATE_DECODING ->
                    emit(DroneReceiverEvent.VideoState(info.roomId, streamId, decoding = true, roomScoped = true))

                RemoteVideoState.REMOTE_VIDEO_STATE_STOPPED,
                RemoteVideoState.REMOTE_VIDEO_STATE_FROZEN,
                RemoteVideoState.REMOTE_VIDEO_STATE_FAILED,
                ->
                    emit(DroneReceiverEvent.VideoState(info.roomId, streamId, decoding = false, roomScoped = true))

                else -> Unit
            }
        }

        override fun onError(err: Int) {
            trace("live.sdk.error", buildJsonObject { put("code", err) }, null)
            // Every SDK error is reported as fatal, using its error code.
            emit(DroneReceiverEvent.Fatal(err))
        }

        override fun onFirstRemoteVideoFrameDecoded(
            streamId: String,
            info: StreamInfo,
            frame: VideoFrameInfo,
        ) {
            // Frame values are read on the callback thread before the post, so the posted lambda
            // holds only plain values.
            val roomId = info.roomId
            val width = frame.width
            val height = frame.height
            val rotation = frame.rotation?.value()
            main.post {
                // Checked again on the main thread because destroy may run between the post and
                // its execution.
                if (destroyed) return@post
                geometry.frame(roomId, streamId, width, height, rotation, detectFirst = true)
                callback(DroneReceiverEvent.Frame(roomId, streamId, roomScoped = true))
            }
        }

        override fun onRemoteVideoSizeChanged(streamId: String, info: StreamInfo, frame: VideoFrameInfo) {
            val roomId = info.roomId
            val width = frame.width
            val height = frame.height
            val rotation = frame.rotation?.value()
            // Size changes update geometry only and send no callback event.
            main.post { if (!destroyed) geometry.frame(roomId, streamId, width, height, rotation, detectFirst = false) }
        }
    }

}
