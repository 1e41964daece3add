/*
 * Announces a queue number for the call loop only while sessionId still equals callLoopSessionId;
 * if starting fails, it clears callLoopQueueNo and the utterance session and stops playback.
 */
package com.dalnovik.follow.voice.tts

internal suspend fun AliyunNlsTtsManager.startQueueCallLoop(sessionId: Long, queueNo: String) {
    if (!ensureEngineForQueue()) {
        KLog.e("AliyunNlsTtsManager", "startQueueCallLoop: engine init failed")
        return
    }
    // The session is checked after engine setup and again just before startTts; a mismatch at
    // either point returns without speaking.
    if (callLoopSessionId.get() != sessionId) {
        return
    }
    callLoopQueueNo = queueNo
    val full = formatScenicQueueNoForTts(queueNo) + "，请到拍摄区域，准备拍摄。"
    try {
        if (callLoopSessionId.get() != sessionId) {
            return
        }
        // This is set before startTts and reset to -1 in the catch when starting fails.
        callLoopUtteranceStartSessionId = sessionId
        ttsInstance?.startTts("1", "", full)
    } catch (e: Exception) {
        KLog.e("AliyunNlsTtsManager", e.message ?: "startTts")
        callLoopQueueNo = null
        callLoopUtteranceStartSessionId = -1L
        pcmPlayer.stop()
    }
}
