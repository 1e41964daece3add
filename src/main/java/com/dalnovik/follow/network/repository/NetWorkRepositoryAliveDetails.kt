package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * 直播某场详情
 */
internal fun NetWorkRepository.aliveDetails(liveId: Int) = flow {
    // Emits exactly one response; if the call throws, the exception reaches the collector.
    emit(networkApi.aliveDetails(liveId))
}
