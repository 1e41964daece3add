/*
 * Confirms verification at the chosen spot by building a request from the parsed data and the
 * spot's ID and sending it on the IO dispatcher. The completion callback hides the sheet and
 * clears the pending data, and the error callback also clears it.
 */
package com.dalnovik.follow.ui.order.viewmodel

import androidx.lifecycle.viewModelScope
import com.dalnovik.follow.network.model.entity.MultiTravelScenicSpotEntity
import com.dalnovik.follow.network.model.request.MultiTravelOrderVerifyRequest
import com.dalnovik.follow.network.result.asResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
     * 用户在弹窗中选择打卡点并确认：调用核销接口并处理结果。
     */
    fun OrderListViewModel.onMultiVerifyConfirm(data: MultiVerifyParseData, spot: MultiTravelScenicSpotEntity) {
        viewModelScope.launch {
            val orderNum = data.orderNumber
            val checkSum = data.checkSum
            val scenicSpotId = spot.scenicSpotId
            // Values are passed by position, so their order must match the request constructor's
            // parameter order.
            val request = MultiTravelOrderVerifyRequest(
                "multi_verify", orderNum, data.userId, data.time, checkSum, scenicSpotId
            )
            repository.multiTravelOrderVerify(request).flowOn(Dispatchers.IO).asResult().handleResultWithData(
                onSuccess = { },
                onComplete = {
                    _showMultiVerifyScenicSpotSheet.value = false
                    _multiVerifyPendingData.value = null
                },
                onError = {
                    _multiVerifyPendingData.value = null
                }
            )
        }
    }
