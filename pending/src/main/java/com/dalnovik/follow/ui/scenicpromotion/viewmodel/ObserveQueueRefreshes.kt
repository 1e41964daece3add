/*
 * Each socket refresh message re-fetches the selected spot's queue while collecting.
 */
package com.dalnovik.follow.ui.scenicpromotion.viewmodel

/** 观察排队 Socket 的刷新消息并刷新排队面板。 */
suspend fun ScenicPromotionViewModel.observeQueueRefreshes() {
    queueSocketBridge.refreshMessages.collect {
        refreshQueueForSelectedSpot()
    }
}
