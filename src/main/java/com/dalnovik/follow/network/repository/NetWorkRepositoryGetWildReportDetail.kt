package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * 获取野外调查详情
 * @param id 详情id
 */
fun NetWorkRepository.getWildReportDetail(id: Int) = flow {
    // If the call throws, the exception reaches the collector and nothing is emitted.
    emit(networkApi.getWildReportDetail(id))
}
