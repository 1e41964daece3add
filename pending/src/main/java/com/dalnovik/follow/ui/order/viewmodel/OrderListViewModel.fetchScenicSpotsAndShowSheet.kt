/*
 * Loads the scenic spots where an order can be verified near the given coordinates, on the IO
 * dispatcher, then stores the list, preselects its first entry and opens the selection sheet. An
 * empty list or an error clears the pending verification data.
 */
package com.dalnovik.follow.ui.order.viewmodel

import androidx.lifecycle.viewModelScope
import com.hjq.toast.Toaster
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
     * 获取可核销的打卡点列表，并展示打卡点选择弹窗。
     */
    fun OrderListViewModel.fetchScenicSpotsAndShowSheet(data: MultiVerifyParseData, lat: Double, lng: Double) {
        viewModelScope.launch {
            val orderNumber = data.orderNumber
            // The sheet flag is set to true even when the list is empty, and in that case the
            // preselected spot is null.
            repository.multiTravelScenicSpotList(orderNumber, lat, lng).flowOn(Dispatchers.IO).asResult().handleResultWithData(
                onSuccess = {
                     _multiVerifyScenicSpotList.value = it
                     _selectedMultiVerifySpot.value = it.firstOrNull()
                     _showMultiVerifyScenicSpotSheet.value = true
                     if (it.isEmpty()) {
                         Toaster.show("暂无可核销的打卡点")
                         _multiVerifyPendingData.value = null
                     }
                },
                onError = {
                    _multiVerifyPendingData.value = null
                }
            )
        }
    }
