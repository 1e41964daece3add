// Stand-in for Volcengine ByteRTC enums and stats (com.ss.bytertc.engine.type, not served).
package com.ss.bytertc.engine.type

enum class ChannelProfile { CHANNEL_PROFILE_COMMUNICATION, CHANNEL_PROFILE_LIVE }

enum class ConnectionState(val id: Int) {
    CONNECTION_STATE_DISCONNECTED(1),
    CONNECTION_STATE_CONNECTING(2),
    CONNECTION_STATE_CONNECTED(3),
    CONNECTION_STATE_RECONNECTING(4),
    CONNECTION_STATE_RECONNECTED(5),
    CONNECTION_STATE_LOST(6),
    CONNECTION_STATE_FAILED(-1);

    companion object {
        @JvmStatic
        fun fromId(id: Int): ConnectionState =
            entries.firstOrNull { it.id == id } ?: throw IllegalArgumentException("connection state $id")
    }
}

enum class RemoteVideoState {
    REMOTE_VIDEO_STATE_STOPPED, REMOTE_VIDEO_STATE_STARTING, REMOTE_VIDEO_STATE_DECODING,
    REMOTE_VIDEO_STATE_FROZEN, REMOTE_VIDEO_STATE_FAILED,
}

enum class RemoteVideoStateChangeReason { INTERNAL, NETWORK_CONGESTION, REMOTE_OFFLINE, LOCAL_MUTED, REMOTE_MUTED }

enum class RoomState { JOINED, JOIN_FAILED, LEFT }

enum class RoomStateChangeReason(private val code: Int) {
    JOIN_ROOM_SUCCESS(0), JOIN_ROOM_FAILED(-1), LEAVE_ROOM(1);

    fun value(): Int = code
}

/**
 * Holds only the decoder frame rate in this stub, unlike ByteRTC's video stats, which carry many
 * more fields.
 */
class RemoteVideoStats(@JvmField var decoderOutputFrameRate: Int = 0)

class RemoteStreamStats(@JvmField var videoStats: RemoteVideoStats? = null)
