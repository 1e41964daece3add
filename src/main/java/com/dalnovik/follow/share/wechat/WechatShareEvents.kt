/*
 * Holds a process-wide hot stream of share results. share publishes each outcome with tryEmit,
 * which never suspends, and the result is dropped if no collector is subscribed or sixteen results
 * are already buffered.
 */
package com.dalnovik.follow.share.wechat

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 跨层传递分享结果的通道。
 */
object WechatShareEvents {
    private val _events = MutableSharedFlow<WechatShareResult>(extraBufferCapacity = 16)
    val events: SharedFlow<WechatShareResult> = _events.asSharedFlow()
    fun emit(result: WechatShareResult) { _events.tryEmit(result) }
}
