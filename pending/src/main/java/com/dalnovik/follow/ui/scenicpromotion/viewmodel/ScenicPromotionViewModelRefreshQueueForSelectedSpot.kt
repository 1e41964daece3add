/*
 * Fetches the selected spot's queue bundle and applies it only when non-null.
 */
package com.dalnovik.follow.ui.scenicpromotion.viewmodel

internal suspend fun ScenicPromotionViewModel.refreshQueueForSelectedSpot() {
    fetchQueueBundleForSelectedSpot()?.let { bundle ->
        applyQueueBundle(bundle)
    }
}
