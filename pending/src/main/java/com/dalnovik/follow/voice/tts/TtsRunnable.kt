/*
 * Packs a receiver, an object argument and a long into one Runnable and picks the action from
 * classId when run() is called. With classId 0 it speaks a queue number again through
 * AliyunNlsTtsManager, but only if the manager's call loop still holds the same queue number and
 * session id. Any other classId hands the three values to a
 * VideoRendererEventListener.EventDispatcher method.
 */
package com.dalnovik.follow.voice.tts

import androidx.media3.exoplayer.video.VideoRendererEventListener

class TtsRunnable : Runnable {
    private val classId: Int
    private val receiver: Any?
    private val argument: Any?
    private val longArgument: Long

    constructor(receiver: Any?, argument: Any?, longArgument: Long, classId: Int) {
        this.classId = classId
        this.receiver = receiver
        this.argument = argument
        this.longArgument = longArgument
    }

    override fun run() {
        when (this.classId) {
            0 -> {
                val manager = this.receiver as AliyunNlsTtsManager
                val queueNo = this.argument as String
                val sessionId = this.longArgument
                // Cleared before the check, so the pending continuation is dropped even when the
                // utterance is skipped or fails.
                manager.pendingCallLoopContinuation = null
                try {
                    // Repeat the call only while the loop is still on the same queue number and session
                    if (manager.callLoopQueueNo == queueNo && manager.callLoopSessionId.get() == sessionId) {
                        val text = formatScenicQueueNoForTts(queueNo) +
                            "\uff0c\u8bf7\u5230\u62cd\u6444\u533a\u57df\uff0c\u51c6\u5907\u62cd\u6444\u3002"
                        // Records the session this utterance started under, read at the moment of
                        // speaking.
                        manager.callLoopUtteranceStartSessionId = manager.callLoopSessionId.get()
                        manager.ttsInstance?.startTts("1", "", text)
                    }
                } catch (e: Exception) {
                    // On any exception the loop's queue number is cleared and the utterance
                    // session is reset to -1, so later checks against this queue number no longer
                    // match.
                    manager.callLoopQueueNo = null
                    manager.callLoopUtteranceStartSessionId = -1L
                }
            }
            else -> VideoRendererEventListener.EventDispatcher.`$r8$lambda$uPa6eK25oSO4e0vXNWIOHayyzMU`(
                this.receiver as VideoRendererEventListener.EventDispatcher,
                this.argument,
                this.longArgument
            )
        }
    }
}
