package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Single emission; any exception from the API call propagates to the collector.
 */
fun NetWorkRepository.saleUserUpdateCommissionRate(saleUserId: Int, commissionRate: Int, smsCode: String) = flow {
    emit(networkApi.saleUserUpdateCommissionRate(saleUserId, commissionRate, smsCode))
}
