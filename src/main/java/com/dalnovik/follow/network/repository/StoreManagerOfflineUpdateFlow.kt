package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.StoreManagerOfflineUpdateRequest
import kotlinx.coroutines.flow.flow

/**
 * Collecting twice sends the update twice, because the flow is cold.
 */
fun NetWorkRepository.storeManagerOfflineUpdate(req: StoreManagerOfflineUpdateRequest) = flow {
    emit(networkApi.storeManagerOfflineUpdate(req))
}
