// Stand-in for Volcengine ByteRTC data types (com.ss.bytertc.engine.data, not served): the
// fields the app reads or sets.
package com.ss.bytertc.engine.data

import android.content.Context

class EngineConfig {
    @JvmField var context: Context? = null
    @JvmField var appID: String? = null
}

enum class VideoRotation(private val degrees: Int) {
    VIDEO_ROTATION_0(0), VIDEO_ROTATION_90(90), VIDEO_ROTATION_180(180), VIDEO_ROTATION_270(270);

    fun value(): Int = degrees
}

class VideoFrameInfo(
    @JvmField var width: Int = 0,
    @JvmField var height: Int = 0,
    @JvmField var rotation: VideoRotation? = null,
)

enum class SubscribeState { SUBSCRIBED, UNSUBSCRIBED }

enum class SubscribeStateChangeReason { SUBSCRIBE, UNSUBSCRIBE, REMOTE_PUBLISH, REMOTE_UNPUBLISH, STREAM_FAILED, NO_PERMISSION }
