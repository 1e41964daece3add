package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.FlyerApplyRequest
import kotlinx.coroutines.flow.flow

/**
 * Nothing is sent until collected; failures from the call reach the collector.
 */
fun NetWorkRepository.flyerApply(req: FlyerApplyRequest) = flow {
    emit(networkApi.flyerApply(req))
}
