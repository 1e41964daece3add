package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.StoreOrderVerifyRequest
import kotlinx.coroutines.flow.flow

/**
 * This is a cold flow. Every collection repeats the verify request, so avoid collecting it twice.
 */
internal fun NetWorkRepository.storeOrderVerify(req: StoreOrderVerifyRequest) = flow {
    emit(networkApi.storeOrderVerify(req))
}
