/*
 * Loads all scenic spots for the given scenic's id. On success it clears the pending spot and
 * store selections, publishes the list and opens the scenic spot dialog. On error it only shows a
 * toast, so the dialog stays closed.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.launch

internal fun PmProjectEditViewModel.showScenicSpotSelect(scenic: ScenicInfo) {
    viewModelScope.launch {
        handleResultWithData(
            flow = repository.scenicSpotListAll(scenic.id.toString()).asResult(),
            onSuccess = { resp ->
                _pendingSelectedScenicSpot.value = null
                _pendingSelectedStore.value = null
                _scenicSpotList.value = resp.list
                _uiState.value = _uiState.value.copy(showScenicSpotDialog = true)
            },
            onError = { Toaster.show("获取景点列表失败") }
        )
    }
}
