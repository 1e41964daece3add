/*
 * String values for each voice call action, each one distinct and prefixed with voice_call_, so
 * they can be compared as exact text.
 */
package com.dalnovik.follow.voicecall.model

/**
 * 语音通话 Action 常量。
 */
object VoiceCallAction {
    const val REQUEST = "voice_call_request"
    const val ACCEPT = "voice_call_accept"
    const val CONNECTED = "voice_call_connected"
    const val REJECT = "voice_call_reject"
    const val CANCEL = "voice_call_cancel"
    const val END = "voice_call_end"
    const val BUSY = "voice_call_busy"
    const val LISTEN = "voice_call_listen"
}
