package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.FlowCollector

/**
 * storeId is forwarded unchanged, with no check before the request.
 */
internal suspend fun FlowCollector<Any?>.storeBusinessAreaCollect(repository: NetWorkRepository, storeId: Int) {
    return emit(repository.networkApi.storeBusinessArea(storeId))
}
