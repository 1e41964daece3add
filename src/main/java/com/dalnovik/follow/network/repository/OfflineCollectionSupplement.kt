package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.response.OfflineCollectionSupplementRequest
import kotlinx.coroutines.flow.flow

/** 线下采集补录 */
fun NetWorkRepository.offlineCollectionSupplement(request: OfflineCollectionSupplementRequest) = flow {
    // Sent only on collection; a thrown error is not caught here.
    emit(networkApi.offlineCollectionSupplement(request = request))
}
