package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Collecting this flow twice makes the call twice.
 */
fun NetWorkRepository.saleUserAcceptBind(saleUserId: Int, commissionRate: Int) = flow {
    emit(networkApi.saleUserAcceptBind(saleUserId, commissionRate))
}
