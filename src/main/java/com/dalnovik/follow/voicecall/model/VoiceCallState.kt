package com.dalnovik.follow.voicecall.model

/**
 * 语音通话会话的状态枚举。
 */
enum class VoiceCallState {
    /** 空闲态：不在通话会话中。 */
    IDLE,

    /** 来电中。 */
    INCOMING,

    /** 已接听。 */
    ACCEPTED,

    /** 已拒绝。 */
    REJECTED,

    /** 被取消。 */
    CANCELLED,

    /** 连接中。 */
    CONNECTING,

    /** 通话中。 */
    CONNECTED,

    /** 已结束。 */
    ENDED,
}
