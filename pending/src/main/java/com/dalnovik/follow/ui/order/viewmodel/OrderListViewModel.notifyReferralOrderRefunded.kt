/*
 * Sends a status update marking a referral order as refunded in the background, taking only the
 * first value the flow emits.
 */
package com.dalnovik.follow.ui.order.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

/**
     * 销售用户更新推介订单状态：会员退款通知
     */
    fun OrderListViewModel.notifyReferralOrderRefunded(referralOrderId: Int) {
        viewModelScope.launch {
            // runCatching swallows any failure, so a failed request has no effect the caller can
            // see.
            runCatching {
                repository.saleUserUpdateReferralOrderStatus(referralOrderId)
                    .flowOn(Dispatchers.IO)
                    .first()
            }
        }
    }
