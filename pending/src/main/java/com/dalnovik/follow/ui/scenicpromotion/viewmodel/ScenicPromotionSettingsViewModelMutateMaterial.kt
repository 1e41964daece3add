/*
 * Runs a one-shot material change for a spot and takes only its first response. On failure it
 * clears the mutating flag and emits the server message or a fallback; on success it reloads the
 * spot first.
 */
package com.dalnovik.follow.ui.scenicpromotion.viewmodel

import com.dalnovik.follow.network.model.response.NetworkResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

private suspend fun ScenicPromotionSettingsViewModel.runMutateMaterial(
    spotId: Long,
    request: () -> Flow<NetworkResponse<*>>,
) {
    // Exceptions become null here, so a thrown error and an unsuccessful response both take the
    // failure branch.
    val response = runCatching {
        request().first()
    }.getOrNull()

    if (response == null || !response.isSucceeded) {
        _isMutatingMaterial.value = false
        _events.emit(response?.message ?: "操作失败，请稍后重试")
        return
    }

    refreshSpot(spotId)
    _isMutatingMaterial.value = false
    _events.emit("操作成功")
}
