package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.StoreManagerUpdateRequest
import kotlinx.coroutines.flow.flow

/**
 * No retry or catch here; failures surface when the flow is collected.
 */
fun NetWorkRepository.storeManagerUpdate(req: StoreManagerUpdateRequest) = flow {
    emit(networkApi.storeManagerUpdate(req))
}
