/*
 * Starts synthesis of text and returns true, even when ttsInstance is null; if an exception is
 * thrown, it stops pcmPlayer, ignoring its errors, and returns false.
 */
package com.dalnovik.follow.voice.tts

internal suspend fun AliyunNlsTtsManager.speakTextOnce(text: String): Boolean {
    return try {
        ttsInstance?.startTts("1", "", text)
        true
    } catch (e: Exception) {
        KLog.e("AliyunNlsTtsManager", e.message ?: "speakOnce")
        try {
            pcmPlayer.stop()
        } catch (ignored: Exception) {
        }
        false
    }
}
