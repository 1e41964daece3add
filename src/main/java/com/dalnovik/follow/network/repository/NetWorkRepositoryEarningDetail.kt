package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.response.EarningDetailResponse
import com.dalnovik.follow.network.model.response.EarningDetailGroup
import com.dalnovik.follow.network.model.response.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * earning detail
 * @param startDate start date
 * @param endDate end date
 * @param page 页面索引，每页固定10项
 */
internal suspend fun FlowCollector<NetworkResponse<EarningDetailResponse>>.earningDetail(
    repository: NetWorkRepository,
    startDate: String,
    endDate: String,
    page: Int
){
    // Page size is fixed at 10, so listing 35 earnings takes four pages.
    repository.networkApi.earningDetail(
        startDate, endDate, page, 10
    ).also {
        emit(it)
    }
}
