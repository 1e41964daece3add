/*
 * Passes parsed queue messages from socket callbacks to coroutine collectors through a hot flow.
 * It keeps no replay, so a message emitted while nobody collects is lost.
 */
package com.dalnovik.follow.ui.scenicqueue.socket

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class ScenicQueueSocketBridge {

    private val _refreshMessages = MutableSharedFlow<ScenicQueueSocketMessage>(extraBufferCapacity = 16)
    val refreshMessages: SharedFlow<ScenicQueueSocketMessage> = _refreshMessages

    fun emitRefresh(message: ScenicQueueSocketMessage) {
        _refreshMessages.tryEmit(message)
    }
}
