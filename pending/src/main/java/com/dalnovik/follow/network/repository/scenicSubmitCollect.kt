package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.ScenicApplicationSubmitRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * If the submit call throws, nothing is emitted and the error propagates.
 */
internal suspend fun FlowCollector<Any?>.scenicSubmitCollect(repository: NetWorkRepository, req: ScenicApplicationSubmitRequest) {
    return emit(repository.networkApi.scenicSubmit(req))
}
