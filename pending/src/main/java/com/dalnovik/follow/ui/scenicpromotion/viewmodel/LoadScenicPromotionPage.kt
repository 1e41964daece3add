/*
 * Loads the promotion page. It shows Loading, requires a current scenic id, and fetches all spots.
 * It keeps the enabled ones and picks a selection. It then loads that spot's detail, rebuilds the
 * board, and starts the queue refresh and socket.
 */
package com.dalnovik.follow.ui.scenicpromotion.viewmodel

import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionPageState
import kotlinx.coroutines.flow.first

/** 拉取页数据、默认选中首个热点并触发排队刷新与 Socket。 */
suspend fun ScenicPromotionViewModel.loadScenicPromotionPage() {
    _pageState.value = ScenicPromotionPageState.Loading
    val scenicId = currentScenicId() ?: run {
        _pageState.value = ScenicPromotionPageState.Error("请先选择景区")
        return
    }
    // Any exception from the repository flow becomes null and is handled like a failed response.
    val listRes = runCatching { repository.promoPageListAll(scenicId).first() }.getOrNull()
    if (listRes == null || !listRes.isSucceeded() || listRes.data == null) {
        _pageState.value = ScenicPromotionPageState.Error(
            listRes?.message ?: "宣传页数据加载失败，请稍后重试",
        )
        return
    }
    sourceSpots = listRes.data.list.filter { it.isEnabled == 1 }
    scenicName = appStore.currentScenicName.ifBlank { "当前景区" }
    // With no enabled spots, the board is cleared and the queue socket stopped.
    if (sourceSpots.isEmpty()) {
        _board.value = null
        _pageState.value = ScenicPromotionPageState.Empty
        stopQueueSocket()
        return
    }
    val prevSelected = _selectedSpotId.value?.toLongOrNull()
    // The previous selection survives only if it is still among the enabled spots; otherwise the
    // first enabled spot is chosen.
    val selected = if (prevSelected != null && sourceSpots.any { it.scenicSpotId == prevSelected }) {
        prevSelected.toString()
    } else {
        sourceSpots.first().scenicSpotId.toString()
    }
    _selectedSpotId.value = selected
    fetchDetail(selected.toLong(), forceRefresh = true)
    rebuildBoard()
    _pageState.value = ScenicPromotionPageState.Normal
    refreshQueueForSelectedSpot()
    connectQueueSocketForSelectedSpot()
}
