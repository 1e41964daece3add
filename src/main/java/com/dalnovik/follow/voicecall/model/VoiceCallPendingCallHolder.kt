/*
 * Holds one pending call UI state: setPending stores it, and takePending returns it once and
 * clears it, so later reads return null.
 */
package com.dalnovik.follow.voicecall.model

/**
 * 一次性消费的"待处理来电"持有者。
 */
class VoiceCallPendingCallHolder {
    @Volatile
    private var pending: VoiceCallUiState? = null

    fun getPending(): VoiceCallUiState? = pending

    fun setPending(state: VoiceCallUiState) {
        pending = state
    }

    /** 获取并清除待处理状态，无待处理状态时返回 null。 */
    fun takePending(): VoiceCallUiState? {
        val state = pending
        pending = null
        return state
    }

    /** 清除待处理状态。 */
    fun clear() {
        pending = null
    }

    fun hasPending(): Boolean = pending != null
}
