package com.dalnovik.follow.share.wechat

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * 跨层传递分享结果的通道。
 */
object WechatShareEvents {
    private val _events = MutableSharedFlow<WechatShareResult>(extraBufferCapacity = 16)
    /**
     * tryEmit never suspends. Once the 16-slot buffer is full, the result is dropped.
     */
    fun emit(result: WechatShareResult) { _events.tryEmit(result) }
}
