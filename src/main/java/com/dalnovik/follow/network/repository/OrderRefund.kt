package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.OrderRefundRequest
import kotlinx.coroutines.flow.flow

fun NetWorkRepository.orderRefund(req: OrderRefundRequest) = flow {
    // Each collection sends another refund request; the response is emitted as is.
    emit(networkApi.orderRefund(req = req))
}
