package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/** 获取指定日期的线下采集详情 */
fun NetWorkRepository.offlineCollectionDetails(scenicId: Int, date: String) = flow {
    // Request runs on collection; one emission, errors propagate to the collector.
    emit(networkApi.offlineCollectionDetails(scenicId = scenicId, date = date))
}
