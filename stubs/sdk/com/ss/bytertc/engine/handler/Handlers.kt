// Stand-in for Volcengine ByteRTC event handlers (com.ss.bytertc.engine.handler, not served):
// open callbacks the app overrides; each does nothing by default.
package com.ss.bytertc.engine.handler

import com.ss.bytertc.engine.data.StreamInfo
import com.ss.bytertc.engine.data.SubscribeState
import com.ss.bytertc.engine.data.SubscribeStateChangeReason
import com.ss.bytertc.engine.data.VideoFrameInfo
import com.ss.bytertc.engine.type.RemoteStreamStats
import com.ss.bytertc.engine.type.RemoteVideoState
import com.ss.bytertc.engine.type.RemoteVideoStateChangeReason
import com.ss.bytertc.engine.type.RoomState
import com.ss.bytertc.engine.type.RoomStateChangeReason

/**
 * The stub engine never calls any of these callbacks, unlike ByteRTC, which raises them on
 * connection changes, errors and remote video events.
 */
abstract class IRTCEngineEventHandler {
    open fun onConnectionStateChanged(state: Int, reason: Int) {}
    open fun onError(err: Int) {}
    open fun onRemoteVideoStateChanged(
        streamId: String, info: StreamInfo, state: RemoteVideoState, reason: RemoteVideoStateChangeReason,
    ) {}
    open fun onFirstRemoteVideoFrameDecoded(streamId: String, info: StreamInfo, frame: VideoFrameInfo) {}
    open fun onRemoteVideoSizeChanged(streamId: String, info: StreamInfo, frame: VideoFrameInfo) {}
}

/**
 * The stub room calls only onRoomStateChanged, once for each join with a non-blank token.
 */
abstract class IRTCRoomEventHandler {
    open fun onRoomStateChanged(roomId: String, uid: String, state: Int, extraInfo: String) {}
    open fun onRoomStateChangedWithReason(roomId: String, uid: String, state: RoomState, reason: RoomStateChangeReason) {}
    open fun onRemoteStreamStats(streamId: String, info: StreamInfo, stats: RemoteStreamStats) {}
    open fun onSubscribePrivilegeTokenWillExpire() {}
    open fun onTokenWillExpire() {}
    open fun onUserPublishStreamVideo(streamId: String, info: StreamInfo, isPublish: Boolean) {}
    open fun onVideoSubscribeStateChanged(
        streamId: String, info: StreamInfo, state: SubscribeState, reason: SubscribeStateChangeReason,
    ) {}
}
