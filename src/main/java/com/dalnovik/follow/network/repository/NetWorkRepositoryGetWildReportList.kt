package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * 获取野外调查提交列表
 * @param scenicId 景区id
 * @param handleStatus 处理状态筛选
 * @param page 页码
 * @param pageSize 每页条数
 */
fun NetWorkRepository.getWildReportList(
    scenicId: Int?,
    handleStatus: Int?,
    page: Int,
    pageSize: Int
) = flow {
    // A null scenicId or handleStatus is passed on unchanged, with no default substituted.
    emit(networkApi.getWildReportList(scenicId, handleStatus, page, pageSize))
}
