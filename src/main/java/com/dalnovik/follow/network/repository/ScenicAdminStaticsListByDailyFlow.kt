/*
 * Wraps the daily statistics request for one scenic id and day string in a cold flow, so nothing
 * is sent until a collector starts it.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.response.StatisticsResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class ScenicAdminStaticsListByDailyFlow(
        private val repository: NetWorkRepository,
        private val scenicId: Int,
        private val day: String
) {
    suspend operator fun invoke() = flow {
        emit(repository.networkApi.scenicAdminStatisticsByDaily(scenicId, day))
    }
}
