package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** 可用订单列表 */
fun NetWorkRepository.travelAlbumAvailableOrders(): Flow<Any?> = flow {
    // Nothing is sent until collected; every collection repeats the request.
    emit(networkApi.travelAlbumAvailableOrders())
}
