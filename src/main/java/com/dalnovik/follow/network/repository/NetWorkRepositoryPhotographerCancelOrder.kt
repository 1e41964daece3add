package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.CancelRequest
import kotlinx.coroutines.flow.flow

/**
 * Cold flow: the cancel request is sent only when collected, once per collection.
 */
fun NetWorkRepository.photographerCancelOrder(req: CancelRequest) = flow {
    emit(networkApi.photographerCancelOrder(req))
}
