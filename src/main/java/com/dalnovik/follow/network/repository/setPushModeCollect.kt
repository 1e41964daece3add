/*
 * Sets a push mode for one live id through the API and emits the single response.
 */
package com.dalnovik.follow.network.repository

import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.request.AliveModeControlRequest
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<NetworkResponse<JsonElement>>.setPushModeCollect(repository: NetWorkRepository, liveId: Int, mode: Int) {
    // liveId and mode are passed by position, so their order must match AliveModeControlRequest's
    // constructor.
    return emit(repository.networkApi.setPushMode(AliveModeControlRequest(liveId, mode)))
}
