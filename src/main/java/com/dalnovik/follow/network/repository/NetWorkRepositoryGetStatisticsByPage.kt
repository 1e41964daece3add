package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * 分页获取统计数据
 * @param scenicId 景区id
 * @param page 页码
 * @param startTime 开始时间
 * @param endTime 结束时间
 */
fun NetWorkRepository.getStatisticsByPage(
    scenicId: Int,
    page: Int,
    startTime: String,
    endTime: String
) = flow {
    // Page size is fixed at 15, so callers choose only the page number.
    emit(
        networkApi.getStatisticsByPage(
            scenicId = scenicId,
            page = page,
            pageSize = 15,
            startTime = startTime,
            endTime = endTime
        )
    )
}
