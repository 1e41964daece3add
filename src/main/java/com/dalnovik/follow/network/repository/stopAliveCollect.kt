/*
 * Calls stopAlive for one live id and emits its response as the flow's one value.
 */
package com.dalnovik.follow.network.repository

import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.request.AliveControlRequest
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<NetworkResponse<JsonElement>>.stopAliveCollect(repository: NetWorkRepository, liveId: Int) {
    // If the call throws, nothing is emitted and the exception propagates out of this function.
    return emit(repository.networkApi.stopAlive(AliveControlRequest(liveId)))
}
