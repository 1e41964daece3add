/*
 * Only asks the TTS manager to prepare the queue announcement engine.
 */
package com.dalnovik.follow.ui.scenicqueue.viewmodel

/**
 * 准备排队播报使用的 TTS 引擎。
 */
internal suspend fun ScenicQueueViewModel.refreshQueueGate() {
    aliyunNlsTtsManager.prepareQueueTtsEngine()
}
