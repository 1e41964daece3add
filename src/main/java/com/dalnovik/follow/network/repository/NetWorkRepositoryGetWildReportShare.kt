package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * 获取野外调查分享展示信息
 * @param id 详情id
 */
fun NetWorkRepository.getWildReportShare(id: Int) = flow {
    // Each collection sends a new request and emits its single response.
    emit(networkApi.getWildReportShare(id))
}
