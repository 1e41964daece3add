package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.StoreManagerCreateRequest
import kotlinx.coroutines.flow.flow

/**
 * Cold flow: the request is sent on each collect, not when this is called.
 */
fun NetWorkRepository.storeManagerCreate(req: StoreManagerCreateRequest) = flow {
    emit(networkApi.storeManagerCreate(req))
}
