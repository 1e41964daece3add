package com.dalnovik.follow.ui.scenicpromotion.viewmodel

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

// Loads stats, home list, setting and QR code in parallel, then awaits them in that order.
internal suspend fun ScenicPromotionViewModel.fetchQueueBundle(scenicId: Long, spotId: Long): ScenicPromotionViewModel.QueueFetchBundle = coroutineScope {
    // Inside coroutineScope, a failure in any of the four fetches cancels the others and rethrows
    // here, so a partial bundle is never built.
    val statsDeferred = async { fetchQueueStats(scenicId, spotId) }
    val homeDeferred = async { fetchQueueHome(scenicId, spotId) }
    val settingDeferred = async { fetchQueueSetting(scenicId, spotId) }
    val qrDeferred = async { fetchQueueQrCode(scenicId, spotId) }
    ScenicPromotionViewModel.QueueFetchBundle(
        spotId,
        statsDeferred.await(),
        homeDeferred.await(),
        settingDeferred.await(),
        qrDeferred.await()
    )
}
