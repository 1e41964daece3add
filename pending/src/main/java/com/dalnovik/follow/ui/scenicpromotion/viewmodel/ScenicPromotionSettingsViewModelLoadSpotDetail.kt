/*
 * Loads the material detail of one spot. On success it stores the result in _materialsByPointId
 * under the spot id and sets _detailState to Normal. On failure it only sets an Error state.
 */
package com.dalnovik.follow.ui.scenicpromotion.viewmodel

import com.google.android.gms.internal.mlkit_common.zzqo
import com.dalnovik.follow.ui.scenicpromotion.data.ScenicPromotionSpotDetailState

import kotlinx.coroutines.flow.first

/**
 * 拉取指定打卡点的素材明细并写入内存缓存。
 */
internal suspend fun ScenicPromotionSettingsViewModel.loadSpotDetail(
    spotId: Long,
    scenicId: Long
) {
    // 失败时保持原缓存，只更新详情页状态。
    val response = runCatching {
        repository.promoPageDetail(scenicId = scenicId, scenicSpotId = spotId).first()
    }.getOrNull()
    if (response != null && response.isSucceeded && response.data != null) {
        // Adding the pair builds a new map, which replaces any earlier entry for this spot and
        // leaves other spots untouched.
        _materialsByPointId.value = _materialsByPointId.value +
            (spotId to zzqo.materials(response.data))
        _detailState.value = ScenicPromotionSpotDetailState.Normal
    } else {
        _detailState.value = ScenicPromotionSpotDetailState.Error(
            message = response?.message ?: "素材加载失败，请稍后重试"
        )
    }
}
