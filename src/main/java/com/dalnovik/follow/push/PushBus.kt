/*
 * post never suspends. tryEmit buffers up to 64 events for slow collectors and then drops the
 * oldest.
 */
package com.dalnovik.follow.push

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 应用内推送事件总线：推送接收方投递，页面 ViewModel 收集。
 */
object PushBus {
    private val _events = MutableSharedFlow<PushEvent>(
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val events: SharedFlow<PushEvent> = _events.asSharedFlow()

    fun post(event: PushEvent) {
        // With no collector subscribed, the event is lost, because nothing is replayed.
        _events.tryEmit(event)
    }
}
