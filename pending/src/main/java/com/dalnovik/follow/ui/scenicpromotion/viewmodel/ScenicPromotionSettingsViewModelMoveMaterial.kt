/*
 * Saves a reordered material list with one request per item and stops at the first failure.
 * Success emits a confirmation event. Failure calls refreshSpot before emitting the error text.
 * Both paths clear _isMutatingMaterial.
 */
package com.dalnovik.follow.ui.scenicpromotion.viewmodel

import com.dalnovik.follow.network.model.request.PromoPageEditMaterialRequest
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionManagedMaterial

import kotlinx.coroutines.flow.first

/**
 * 逐条提交排序后的素材，任一条失败即中止并刷新该打卡点。
 */
internal suspend fun ScenicPromotionSettingsViewModel.moveMaterial(
    reindexed: List<ScenicPromotionManagedMaterial>,
    spotId: Long,
    scenicId: Long
) {
    var message: String? = null
    var allSuccess = true
    // Requests are sent in list order and awaited one by one, so items before a failure stay
    // saved; a failure on the third of five items leaves two updated and two unsent.
    for (item in reindexed) {
        val response = runCatching {
            repository.promoPageEditMaterial(
                PromoPageEditMaterialRequest(
                    scenicId = scenicId,
                    materialId = item.id,
                    title = item.title,
                    description = item.description,
                    sortOrder = item.sortOrder
                )
            ).first()
        }.getOrNull()
        // A thrown exception, a null response and isSucceeded being false all count as failure.
        if (response == null || !response.isSucceeded) {
            allSuccess = false
            message = response?.message ?: "排序调整失败，请稍后重试"
            break
        }
    }

    if (allSuccess) {
        _isMutatingMaterial.value = false
        _events.emit("顺序已更新")
    } else {
        refreshSpot(spotId)
        _isMutatingMaterial.value = false
        _events.emit(message ?: "排序调整失败，请稍后重试")
    }
}
