/*
 * Loads all stores and, on success, remembers the scenic in selectedScenicForStoreDialog. When a
 * scenic is given, it keeps only stores whose scenicId matches that scenic's id; otherwise it
 * keeps every store. It then publishes the stores and opens the store dialog. A null list becomes
 * empty. On error it only shows a toast.
 */
package com.dalnovik.follow.ui.pmproject.viewmodel

import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.network.model.response.ScenicInfo
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.launch

internal fun PmProjectEditViewModel.showStoreSelectDialog(scenic: ScenicInfo?) {
    viewModelScope.launch {
        val result = repository.storeAll().asResult()
        handleResultWithData(
            flow = result,
            onSuccess = { storeList ->
                selectedScenicForStoreDialog = scenic
                val allStores = storeList.list ?: emptyList()
                val filtered =
                    if (scenic != null) allStores.filter { it.scenicId == scenic.id } else allStores
                _storeList.value = filtered
                _uiState.value = _uiState.value.copy(showStoreSelectDialog = true)
            },
            onError = { Toaster.show("获取门店列表失败") }
        )
    }
}
