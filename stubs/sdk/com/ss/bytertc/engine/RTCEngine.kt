// Stand-in for Volcengine ByteRTC (com.ss.bytertc, not served by any registry): a plain RTC
// stand-in with the engine and room members the app calls. It reaches no RTC service and no
// video arrives; calls succeed (0) and a joined room reports its state to the room handler.
package com.ss.bytertc.engine

import android.view.View
import com.ss.bytertc.engine.data.EngineConfig
import com.ss.bytertc.engine.handler.IRTCEngineEventHandler
import com.ss.bytertc.engine.handler.IRTCRoomEventHandler
import com.ss.bytertc.engine.type.ChannelProfile

class RTCEngine private constructor(val config: EngineConfig, val handler: IRTCEngineEventHandler) {
    private val canvases = HashMap<String, VideoCanvas>()
    private val rooms = ArrayList<RTCRoom>()

    fun setRemoteVideoCanvas(streamId: String, canvas: VideoCanvas?): Int {
        if (canvas == null) canvases.remove(streamId) else canvases[streamId] = canvas
        return 0
    }

    fun createRTCRoom(roomId: String): RTCRoom? = RTCRoom(roomId).also { rooms += it }

    companion object {
        /**
         * Gives a fixed string in this stub, unlike ByteRTC, which reports the SDK's own version.
         */
        @JvmStatic fun getSDKVersion(): String = "stand-in"

        @JvmStatic
        fun createRTCEngineMulti(config: EngineConfig, handler: IRTCEngineEventHandler): RTCEngine? =
            if (config.appID.isNullOrBlank()) null else RTCEngine(config, handler)

        @JvmStatic
        fun destroyRTCEngineMulti(engine: RTCEngine) {
            engine.rooms.forEach { it.destroy() }
            engine.rooms.clear()
            engine.canvases.clear()
        }
    }
}

class RTCRoom(val roomId: String) {
    private var handler: IRTCRoomEventHandler? = null
    private var userId: String? = null

    fun setRTCRoomEventHandler(handler: IRTCRoomEventHandler?) {
        this.handler = handler
    }

    fun joinRoom(token: String, userInfo: UserInfo, userVisibility: Boolean, config: RTCRoomConfig): Int {
        if (token.isBlank()) return -1
        userId = userInfo.uid
        // This stub calls the room handler synchronously on the caller's thread before joinRoom
        // returns, and ignores userVisibility and config. ByteRTC joins asynchronously and reports
        // room state later on its own callback thread.
        handler?.onRoomStateChanged(roomId, userInfo.uid, 0, "{}")
        return 0
    }

    fun updateToken(token: String): Int = if (token.isBlank()) -1 else 0

    fun subscribeStreamVideo(streamId: String, subscribe: Boolean): Int = if (userId == null) -1 else 0

    fun leaveRoom(): Int {
        userId = null
        return 0
    }

    fun destroy() {
        leaveRoom()
        handler = null
    }
}

class VideoCanvas {
    @JvmField var renderView: View? = null
    @JvmField var renderMode: Int = 0
}

class UserInfo(val uid: String, val extraInfo: String)

class RTCRoomConfig(
    val profile: ChannelProfile,
    val isAutoPublish: Boolean,
    val isAutoSubscribeAudio: Boolean,
    val isAutoSubscribeVideo: Boolean,
    val isPublishAudio: Boolean,
)
