/*
 * Wraps one page of scenic admin statistics between a start and end time string in a cold flow
 * that emits the single response once collected.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.response.StatisticsPageResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ScenicAdminStatisticsByPageFlow(
    private val repository: NetWorkRepository,
    private val scenicId: Int,
    private val startTime: String,
    private val endTime: String,
    private val page: Int
) {
    // Page size is fixed at 15
    suspend operator fun invoke() = flow {
        // The call takes page, then size, then the times, which differs from the constructor's
        // order.
        emit(repository.networkApi.scenicAdminStatisticsByPage(scenicId, page, 15, startTime, endTime))
    }
}
