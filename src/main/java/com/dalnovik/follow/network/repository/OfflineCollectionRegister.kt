package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.response.OfflineCollectionRegisterRequest
import kotlinx.coroutines.flow.flow

/** 线下采集登记 */
fun NetWorkRepository.offlineCollectionRegister(request: OfflineCollectionRegisterRequest) = flow {
    // Sent only when collected; collecting twice sends the request twice.
    emit(networkApi.offlineCollectionRegister(request = request))
}
