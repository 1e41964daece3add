/*
 * Wraps one RTC room used to receive video. The constructor installs an SDK event handler that
 * turns room, token, publish, stats and subscribe callbacks into DroneReceiverEvent values and
 * posts them to the main handler; several callbacks are also logged through trace. Callers switch
 * video on or off per stream with subscribe and end the room with destroy, which finally reports
 * to onDestroyed. The destroyed flag is shared between destroy and trace, so trace writes nothing
 * once teardown has begun.
 */
package com.dalnovik.follow.ui.dronedock.remote.task

import android.os.Handler
import com.ss.bytertc.engine.RTCRoom
import com.ss.bytertc.engine.data.StreamInfo
import com.ss.bytertc.engine.data.SubscribeState
import com.ss.bytertc.engine.data.SubscribeStateChangeReason
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler
import com.ss.bytertc.engine.type.RemoteStreamStats
import com.ss.bytertc.engine.type.RoomState
import com.ss.bytertc.engine.type.RoomStateChangeReason
import com.dalnovik.follow.ui.dronedock.remote.DroneTaskDiagnostics
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class VolcReceivingRoom(
    val room: RTCRoom,
    private val main: Handler,
    private val callback: (DroneReceiverEvent) -> Unit,
    private val onDestroyed: (VolcReceivingRoom) -> Unit,
    private val diagnostics: DroneTaskDiagnostics?,
    private val receiverSessionId: String,
) {
    /**
     * Set only by destroy. It makes any later destroy call return at once and stops trace from
     * emitting.
     */
    private var destroyed = false

    init {
        room.setRTCRoomEventHandler(object : IRTCRoomEventHandler() {
            override fun onRemoteStreamStats(streamId: String, info: StreamInfo, stats: RemoteStreamStats) {
                // Missing video stats count as a frame rate of 0, so a Frame event is posted only
                // while decoded frames come out at a positive rate. No event with a false flag is
                // ever sent from here.
                val visible = (stats.videoStats?.decoderOutputFrameRate ?: 0) > 0
                if (visible) main.post { callback(DroneReceiverEvent.Frame(info.roomId, streamId, true)) }
            }

            override fun onRoomStateChanged(roomId: String, uid: String, state: Int, extraInfo: String) {
                trace(
                    "live.sdk.room_state",
                    buildJsonObject { put("state", state) },
                    eventKey = "room_state",
                )
                // Any negative integer state is treated as a failure and passed on as the error
                // code, so state -1 posts RoomFailed(roomId, -1). A state of zero or above is only
                // traced.
                if (state < 0) main.post { callback(DroneReceiverEvent.RoomFailed(roomId, state)) }
            }

            override fun onRoomStateChangedWithReason(
                roomId: String,
                uid: String,
                state: RoomState,
                reason: RoomStateChangeReason,
            ) {
                trace(
                    "live.sdk.room_state_reason",
                    buildJsonObject {
                        put("state", state.toString())
                        put("reason", reason.toString())
                    },
                    eventKey = "room_state_reason",
                )
                // Only JOIN_FAILED is reported, with reason.value() as the code; every other state
                // and reason pair is only traced.
                if (state == RoomState.JOIN_FAILED) {
                    main.post { callback(DroneReceiverEvent.RoomFailed(roomId, reason.value())) }
                }
            }

            override fun onSubscribePrivilegeTokenWillExpire() {
                trace(
                    "live.sdk.token_expiring",
                    buildJsonObject { put("reason", "subscribe_privilege") },
                )
                // The room id is read on the SDK callback thread, so the posted lambda captures a
                // plain string and does not read the room later.
                val roomId = room.roomId
                main.post { callback(DroneReceiverEvent.TokenExpiring(roomId)) }
            }

            override fun onTokenWillExpire() {
                trace(
                    "live.sdk.token_expiring",
                    buildJsonObject { put("reason", "room_token") },
                )
                val roomId = room.roomId
                main.post { callback(DroneReceiverEvent.TokenExpiring(roomId)) }
            }

            override fun onUserPublishStreamVideo(streamId: String, info: StreamInfo, publishing: Boolean) {
                // Forwarded for both starting and stopping publication, with the publishing flag
                // passed through unchanged.
                main.post { callback(DroneReceiverEvent.Published(info.roomId, streamId, publishing)) }
            }

            override fun onVideoSubscribeStateChanged(
                streamId: String,
                info: StreamInfo,
                state: SubscribeState,
                reason: SubscribeStateChangeReason,
            ) {
                // The stream id is part of the event key, so each stream gets its own content key.
                trace(
                    "live.sdk.subscribe_state",
                    buildJsonObject {
                        put("stream_id", streamId)
                        put("state", state.toString())
                        put("reason", reason.toString())
                    },
                    eventKey = "subscribe_state.$streamId",
                )
                // Only UNSUBSCRIBED reaches the callback, as VideoState with flags false and true;
                // every other subscribe state is only traced.
                if (state == SubscribeState.UNSUBSCRIBED) {
                    main.post {
                        callback(DroneReceiverEvent.VideoState(info.roomId, streamId, false, true))
                    }
                }
            }
        })
    }

    fun subscribe(streamId: String, subscribe: Boolean): Int {
        // Returns the SDK's integer result unchanged.
        return room.subscribeStreamVideo(streamId, subscribe)
    }

    fun destroy() {
        if (destroyed) return
        destroyed = true
        // Nested finally blocks make each teardown step run even if an earlier one throws, and
        // onDestroyed runs last. The flag is set before all of them, so a reentrant call returns.
        try {
            room.setRTCRoomEventHandler(null)
        } finally {
            try {
                room.leaveRoom()
            } finally {
                try {
                    room.destroy()
                } finally {
                    onDestroyed(this)
                }
            }
        }
    }

    // Diagnostics failures are swallowed so they never affect the room.
    fun trace(
        event: String,
        extra: JsonObject,
        eventKey: String? = null,
    ) {
        runCatching {
            // This leaves only the runCatching lambda, so trace returns without emitting anything.
            if (destroyed) return@runCatching
            diagnostics?.event(
                name = event,
                fields = buildJsonObject {
                    put("receiver_session", receiverSessionId)
                    // With session s1, room r7 and event key room_state, the content key becomes
                    // "s1.r7.room_state"; with no event key it is null.
                    put("room_id", room.roomId)
                    // Extra fields are put after the base fields, so an extra key with the same
                    // name replaces the base value.
                    extra.forEach { field, value -> put(field, value) }
                },
                contentKey = eventKey?.let { "$receiverSessionId.${room.roomId}.$it" },
            )
        }
    }
}
