// Stand-in for Agora RTC (io.agora.rtc2). The served SDK needs Android device native libraries
// and cannot run on this host (RtcEngine.create gives no engine), so this plain RTC stand-in has
// the engine members the app calls. It reaches no RTC service and carries no audio; joining a
// channel reports success to the event handler, as the real engine does once it is in.
package io.agora.rtc2

import android.content.Context

abstract class IRtcEngineEventHandler {
    open fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {}
    open fun onUserOffline(uid: Int, reason: Int) {}
    open fun onError(err: Int) {}
    open fun onConnectionLost() {}
}

class RtcEngineConfig {
    @JvmField var mContext: Context? = null
    @JvmField var mAppId: String? = null
    @JvmField var mEventHandler: IRtcEngineEventHandler? = null
    @JvmField var mChannelProfile: Int = 0
}

abstract class RtcEngine {
    abstract fun joinChannel(token: String?, channelName: String?, optionalInfo: String?, uid: Int): Int
    abstract fun leaveChannel(): Int

    private class Engine(private val handler: IRtcEngineEventHandler?) : RtcEngine() {
        @Volatile private var channel: String? = null

        override fun joinChannel(token: String?, channelName: String?, optionalInfo: String?, uid: Int): Int {
            if (channelName.isNullOrBlank()) return -102
            if (channel != null) return -17
            channel = channelName
            Thread { handler?.onJoinChannelSuccess(channelName, uid, 0) }.start()
            return 0
        }

        override fun leaveChannel(): Int {
            channel = null
            return 0
        }
    }

    companion object {
        private var engine: RtcEngine? = null

        /** One engine a process, as with the real SDK; an app id is required. */
        @JvmStatic
        @Synchronized
        fun create(config: RtcEngineConfig): RtcEngine? {
            require(!config.mAppId.isNullOrBlank() && config.mContext != null) { "invalid RtcEngineConfig" }
            return engine ?: Engine(config.mEventHandler).also { engine = it }
        }

        @JvmStatic
        @Synchronized
        fun destroy() {
            engine?.leaveChannel()
            engine = null
        }
    }
}
