package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.StoreOrderRefundRequest
import kotlinx.coroutines.flow.flow

/**
 * Nothing is sent until the flow is collected, and each collection sends the refund request again,
 * so collect it once.
 */
internal fun NetWorkRepository.storeOrderRefund(req: StoreOrderRefundRequest) = flow {
    emit(networkApi.storeOrderRefund(req))
}
