package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Emits one response, then completes; request errors reach the collector.
 */
fun NetWorkRepository.saleUserReferralOrders(saleUserId: String, page: String, pageSize: String) = flow {
    emit(networkApi.saleUserReferralOrders(saleUserId, page, pageSize))
}
