/*
 * Provides a stream of upload-completion events. Code in this module emits into the internal
 * mutable flow, and others collect the read-only view.
 */
package com.dalnovik.follow.utils.cloud

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 *  描述: 上传进度/完成 全局事件
 */
class UploadNotifier {
    /**
     * There is no replay, so events emitted with no collectors are lost. Up to 64 events can be
     * buffered for slow collectors before emitters must wait.
     */
    internal val _events = MutableSharedFlow<UploadCompletedEvent>(extraBufferCapacity = 64)
    val events: SharedFlow<UploadCompletedEvent> = _events.asSharedFlow()
}
