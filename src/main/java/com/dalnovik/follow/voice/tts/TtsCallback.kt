/*
 * Drives playback of synthesized speech and decides what follows each utterance. Audio chunks from
 * the data callback are written to the owner's PCM track, which is created if absent, and the
 * start event begins playback. When an utterance ends, an active queue-number call loop takes
 * priority over a custom-text loop. Either one posts a continuation object to the owner's main
 * handler with a one-second delay; otherwise any waiting one-shot completion is completed. An
 * error stops the player, clears both loops and still completes the one-shot.
 */
package com.dalnovik.follow.voice.tts

import com.alibaba.idst.nui.INativeTtsCallback
import com.alibaba.idst.nui.INativeTtsCallback.TtsEvent

/**
 * TTS 回调：管理 AudioTrack 生命周期，PCM 数据写入播放器。
 */
internal class TtsCallback(
    private val owner: AliyunNlsTtsManager,
) : INativeTtsCallback {

    override fun onTtsEventCallback(event: TtsEvent, taskId: String, code: Int) {
        when (event) {
            TtsEvent.TTS_EVENT_START -> (owner.pcmPlayer.audioTrack ?: owner.pcmPlayer.createTrack()).play()
            TtsEvent.TTS_EVENT_END -> {
                owner.pcmPlayer.stop()

                val queue = owner.callLoopQueueNo
                if (!queue.isNullOrBlank()) {
                    val startSid = owner.callLoopUtteranceStartSessionId
                    // If the session id has changed since this utterance started, the end event is
                    // stale: nothing is scheduled, and the one-shot completion is left untouched.
                    if (owner.callLoopSessionId.get() != startSid) return
                    // Cancelling before the pending reference is replaced keeps an earlier posted
                    // continuation from being left behind unreachable.
                    owner.cancelPendingCallLoopContinuation()
                    val continuation = owner.CallLoopContinuation(queue, startSid)
                    owner.pendingCallLoopContinuation = continuation
                    owner.mainHandler.postDelayed(continuation, 1000L)
                    return
                }

                val looping = owner.customLoopText
                if (!looping.isNullOrBlank()) {
                    owner.cancelPendingCustomLoopContinuation()
                    val continuation = owner.CustomLoopContinuation(looping)
                    owner.pendingCustomLoopContinuation = continuation
                    owner.mainHandler.postDelayed(continuation, 1000L)
                    return
                }

                // This is reached only when neither loop is active, so looping playback never
                // completes the one-shot.
                owner.oneShotCompletion?.complete(Unit)
                owner.oneShotCompletion = null
            }

            TtsEvent.TTS_EVENT_ERROR -> {
                owner.pcmPlayer.stop()
                owner.cancelPendingCallLoopContinuation()
                owner.cancelPendingCustomLoopContinuation()
                owner.callLoopQueueNo = null
                owner.callLoopUtteranceStartSessionId = -1L
                owner.customLoopText = null
                owner._customTextLooping.value = false
                owner.oneShotCompletion?.complete(Unit)
                owner.oneShotCompletion = null
            }

            else -> {}
        }
    }

    override fun onTtsDataCallback(info: String, infoSize: Int, data: ByteArray) {
        // Empty chunks are skipped. A chunk that arrives before the start event creates the track
        // instead of being dropped.
        if (data.isEmpty()) return
        val player = owner.pcmPlayer
        val track = player.audioTrack ?: player.createTrack()
        track.write(data, 0, data.size)
    }

    override fun onTtsVolCallback(volume: Int) {}
}
