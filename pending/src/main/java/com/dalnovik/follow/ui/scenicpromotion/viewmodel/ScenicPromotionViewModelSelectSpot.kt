/*
 * Switches to a spot by fetching its detail without refreshing nearby data, then rebuilds the
 * board and syncs media.
 */
package com.dalnovik.follow.ui.scenicpromotion.viewmodel

import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSpot

internal suspend fun ScenicPromotionViewModel.selectSpot(spot: ScenicPromotionSpot) {
    fetchDetail(spotId = spot.id.toLong(), isRefreshNearby = false)
    rebuildBoard()
    syncSelectedMedia()
}
