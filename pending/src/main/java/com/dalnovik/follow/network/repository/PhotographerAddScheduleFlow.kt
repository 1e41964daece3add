package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.AddScheduleRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * Single emission; a failed request propagates its exception to the flow collector.
 */
suspend fun FlowCollector<Any?>.photographerAddScheduleFlow(
    repository: NetWorkRepository,
    req: AddScheduleRequest,
) {
    emit(repository.networkApi.photographerAddSchedule(req))
}
