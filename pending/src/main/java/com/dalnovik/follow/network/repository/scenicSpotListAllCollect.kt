package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits exactly one value, the scenic spot list result, as Any?.
 */
internal suspend fun FlowCollector<Any?>.scenicSpotListAllCollect(repository: NetWorkRepository, scenicId: String) {
    return emit(repository.networkApi.scenicSpotListAll(scenicId))
}
