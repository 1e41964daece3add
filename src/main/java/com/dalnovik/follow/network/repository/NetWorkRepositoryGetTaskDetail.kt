package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * 获取任务详情
 * @param id 任务id
 */
fun NetWorkRepository.getTaskDetail(id: Int) = flow {
    // The flow is cold, so the request runs on each collect and emits one result.
    emit(networkApi.getTaskDetail(id))
}
