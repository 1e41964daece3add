/*
 * Saves which spots are enabled. Missing sort orders are fetched per spot first, then every spot
 * is sent with status 1 if it is in the draft set and 0 otherwise. Local state is updated and
 * rebuilt only after the server accepts the save.
 */
package com.dalnovik.follow.ui.scenicpromotion.viewmodel

import com.dalnovik.follow.network.model.request.PromoPageSaveItem
import com.dalnovik.follow.network.model.request.PromoPageSaveRequest
import kotlinx.coroutines.flow.first

private suspend fun ScenicPromotionSettingsViewModel.saveEnabledSettings(scenicId: Long) {
    // Spots without a sort order get it loaded from the server before saving.
    val missingSortOrderSpots = sourceSpots.filter { it.sortOrder == null }
    if (missingSortOrderSpots.isNotEmpty()) {
        // Because map is inline, the return inside exits the whole save on the first failed
        // lookup, leaving sourceSpots unchanged.
        val loadedSpots = missingSortOrderSpots.map { spot ->
            val info = runCatching {
                repository.promoPageInfo(scenicId, spot.id).first()
            }.getOrNull()
            if (info == null || !info.isSucceeded || info.data == null) {
                _isSaving.value = false
                _events.emit(info?.message ?: "获取打卡点排序失败，请稍后重试")
                return
            }
            spot.copy(sortOrder = info.data.sortOrder)
        }.associateBy { it.id }
        // Only the refetched spots are replaced, matched by id.
        sourceSpots = sourceSpots.map { spot -> loadedSpots[spot.id] ?: spot }
    }

    // The draft is read once, so the request and the later local update use the same set.
    val draftIds = _enabledDraftIds.value
    val request = PromoPageSaveRequest(
        scenicId = scenicId,
        items = sourceSpots.map { spot ->
            PromoPageSaveItem(
                clockId = spot.id,
                status = if (spot.id in draftIds) 1 else 0,
                sortOrder = checkNotNull(spot.sortOrder).toInt(),
            )
        },
    )

    val response = runCatching {
        repository.promoPageSave(request).first()
    }.getOrNull()

    // The saving flag is cleared before branching, so both outcomes end the saving state.
    _isSaving.value = false
    if (response == null || !response.isSucceeded) {
        _events.emit(response?.message ?: "保存失败，请稍后重试")
        return
    }

    sourceSpots = sourceSpots.map { spot ->
        spot.copy(enabled = spot.id in draftIds)
    }
    rebuildSpots()
    _saveSucceeded.emit(Unit)
}
