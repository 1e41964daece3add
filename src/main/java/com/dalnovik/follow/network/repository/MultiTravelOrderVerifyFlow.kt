package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.MultiTravelOrderVerifyRequest
import kotlinx.coroutines.flow.flow

fun NetWorkRepository.multiTravelOrderVerify(
    req: MultiTravelOrderVerifyRequest
) = flow {
    // Emits the raw response once; thrown errors reach the collector instead.
    emit(networkApi.multiTravelOrderVerify(req))
}
