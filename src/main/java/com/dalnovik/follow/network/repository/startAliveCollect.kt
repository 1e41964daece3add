/*
 * Calls startAlive for one live id and emits its single response into the flow.
 */
package com.dalnovik.follow.network.repository

import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.request.AliveControlRequest
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<NetworkResponse<JsonElement>>.startAliveCollect(repository: NetWorkRepository, liveId: Int) {
    // Builds the same AliveControlRequest as stopAliveCollect; only the endpoint called differs.
    return emit(repository.networkApi.startAlive(AliveControlRequest(liveId)))
}
