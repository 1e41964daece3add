/*
 * Only prepares the queue TTS engine on the view model's manager; no page state changes.
 */
package com.dalnovik.follow.ui.scenicpromotion.viewmodel

internal suspend fun ScenicPromotionViewModel.setPageVisible() {
    aliyunNlsTtsManager.prepareQueueTtsEngine()
}
