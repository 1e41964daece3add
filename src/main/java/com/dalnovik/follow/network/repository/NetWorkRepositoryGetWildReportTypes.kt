package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * 获取野外调查提交类型
 */
fun NetWorkRepository.getWildReportTypes() = flow {
    // It takes no parameters and emits a single response per collection.
    emit(networkApi.getWildReportTypes())
}
