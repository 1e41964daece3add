/*
 * Turns the RTC engine's callbacks into a flow of AgoraEvent values and tears the engine down. The
 * handler exposed as eventHandler emits join, remote-offline, error and connection-lost events
 * into a shared flow with eight buffer slots. tryEmit never suspends the engine's callback, so an
 * event is lost when the buffer is full or when nobody is collecting. The engine reference is
 * assigned from outside and cleared by release.
 */
package com.dalnovik.follow.voicecall.agora

import android.content.Context
import android.util.Log

import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * 声网 RTC 引擎封装：频道事件监听与引擎释放。
 */
class VoiceCallAgoraManager(context: Context) {

    sealed class AgoraEvent {
        object Joined : AgoraEvent()
        data class RemoteUserLeft(val uid: Int) : AgoraEvent()
        data class Error(val code: Int) : AgoraEvent()
        object ConnectionLost : AgoraEvent()
    }

    private val _events = MutableSharedFlow<AgoraEvent>(extraBufferCapacity = 8)
    val events = _events

    var rtcEngine: RtcEngine? = null

    val eventHandler: IRtcEngineEventHandler = EventHandler()

    private inner class EventHandler : IRtcEngineEventHandler() {
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            _events.tryEmit(AgoraEvent.Joined)
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            _events.tryEmit(AgoraEvent.RemoteUserLeft(uid))
        }

        override fun onError(err: Int) {
            Log.e("VoiceCallAgoraManager", "onError: code=$err (常见: -2=参数无效/token无效, -17=已在频道中, -102=频道名无效, -121=uid无效, 110=token无效)")
            _events.tryEmit(AgoraEvent.Error(err))
        }

        override fun onConnectionLost() {
            _events.tryEmit(AgoraEvent.ConnectionLost)
        }
    }

    fun release() {
        try {
            rtcEngine?.leaveChannel()
            // destroy is static and is called only when an engine was set. Exceptions from leaving
            // or destroying are swallowed, so the reference is always cleared afterwards.
            if (rtcEngine != null) {
                RtcEngine.destroy()
            }
        } catch (_: Exception) {
        }
        rtcEngine = null
    }
}
