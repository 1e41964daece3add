/*
 * Reloads the spot list after settings change. Any load failure keeps the current selection and
 * just refreshes its queue and socket, while an empty enabled-only list clears the board, marks
 * the page Empty and stops the socket.
 */
package com.dalnovik.follow.ui.scenicpromotion.viewmodel

import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionPageState

import kotlinx.coroutines.flow.first

internal suspend fun ScenicPromotionViewModel.refreshAfterSettings(scenicId: Long) {
    // Exceptions from the flow become null, so they take the same failure path as an unsuccessful
    // response.
    val listResp =
        runCatching { repository.promoPageListAll(scenicId = scenicId).first() }.getOrNull()
    if (listResp == null || !listResp.isSucceeded() || listResp.data == null) {
        refreshQueueForSelectedSpot()
        connectQueueSocketForSelectedSpot()
        return
    }
    val spots = listResp.data.list.filter { it.isEnabled == 1 }
    sourceSpots = spots
    if (spots.isEmpty()) {
        _board.value = null
        _pageState.value = ScenicPromotionPageState.Empty
        stopQueueSocket()
        return
    }
    // Keep the current selection if it is still listed, otherwise fall back to the first spot
    val preferredId = _selectedSpotId.value?.toLongOrNull()
    // E.g. selected "7" with spots 3 and 7 keeps 7; "9" or a non-numeric id picks 3.
    val targetSpotId = when {
        preferredId != null && spots.any { it.scenicSpotId == preferredId } -> preferredId
        else -> spots.first().scenicSpotId
    }
    _selectedSpotId.value = targetSpotId.toString()
    fetchDetail(spotId = targetSpotId, isRefreshNearby = true)
    rebuildBoard()
    syncSelectedMedia()
    _pageState.value = ScenicPromotionPageState.Normal
    refreshQueueForSelectedSpot()
    connectQueueSocketForSelectedSpot()
}
