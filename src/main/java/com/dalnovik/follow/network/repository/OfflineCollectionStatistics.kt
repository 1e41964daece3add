package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/** 获取线下采集统计数据 */
fun NetWorkRepository.offlineCollectionStatistics(scenicId: Int) = flow {
    // Each collection calls the API again; the response is emitted unchanged.
    emit(networkApi.offlineCollectionStatistics(scenicId = scenicId))
}
