package com.dalnovik.follow.voice.tts

import com.dalnovik.follow.utils.LogUtils

/** Log used by the TTS engine pieces. */
internal object KLog {
    fun e(tag: String, message: String) = LogUtils.e(tag, message)
}
