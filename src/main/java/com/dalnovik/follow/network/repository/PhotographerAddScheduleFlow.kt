/*
 * Submits a schedule-add request through the repository's network API and emits the raw JSON reply
 * once.
 */
package com.dalnovik.follow.network.repository

import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.request.AddScheduleRequest
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<NetworkResponse<JsonElement>>.photographerAddScheduleFlow(
    repository: NetWorkRepository,
    req: AddScheduleRequest,
) {
    // The API call suspends before emit runs, so if it throws nothing is emitted and the exception
    // propagates to the caller.
    emit(repository.networkApi.photographerAddSchedule(req))
}
