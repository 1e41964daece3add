package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.FlowCollector

/**
 * Takes no parameters and emits the storeAll result once, without filtering.
 */
internal suspend fun FlowCollector<Any?>.storeAllCollect(repository: NetWorkRepository) {
    return emit(repository.networkApi.storeAll())
}
