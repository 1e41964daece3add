package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.StoreManagerOfflineCreateRequest
import kotlinx.coroutines.flow.flow

/**
 * Emits exactly one response; a thrown error reaches the collector instead.
 */
fun NetWorkRepository.storeManagerOfflineCreate(req: StoreManagerOfflineCreateRequest) = flow {
    emit(networkApi.storeManagerOfflineCreate(req))
}
