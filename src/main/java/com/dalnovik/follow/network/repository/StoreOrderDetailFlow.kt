package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * storeId and orderNumber go to the call as given, once per collect.
 */
fun NetWorkRepository.storeOrderDetail(storeId: Int, orderNumber: String) = flow {
    emit(networkApi.storeOrderDetail(storeId, orderNumber))
}
