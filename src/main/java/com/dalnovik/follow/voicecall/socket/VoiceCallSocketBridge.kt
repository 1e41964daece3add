/*
 * Links the socket service and the call screen through two shared flows: parsed incoming messages
 * go one way, outgoing JSON strings the other.
 */
package com.dalnovik.follow.voicecall.socket

import com.dalnovik.follow.voicecall.model.VoiceCallMessage
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 通话信令桥：WebSocket 服务收到的消息交给通话页，通话页要发送的 JSON 交给服务。
 */
class VoiceCallSocketBridge {
    /**
     * With no replay, a message emitted while nobody collects is lost; past 64 uncollected the
     * oldest is dropped, so tryEmit never fails.
     */
    private val _incomingMessages = MutableSharedFlow<VoiceCallMessage>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val incomingMessages: SharedFlow<VoiceCallMessage> = _incomingMessages.asSharedFlow()

    val _outgoingMessages = MutableSharedFlow<String>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val outgoingMessages: SharedFlow<String> = _outgoingMessages.asSharedFlow()

    fun emitIncomingMessage(message: VoiceCallMessage) {
        _incomingMessages.tryEmit(message)
    }
}
