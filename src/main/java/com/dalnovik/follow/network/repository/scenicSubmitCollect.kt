/*
 * Submits a scenic application request and emits the raw JSON response as the flow's one value.
 */
package com.dalnovik.follow.network.repository

import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.request.ScenicApplicationSubmitRequest
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<NetworkResponse<JsonElement>>.scenicSubmitCollect(repository: NetWorkRepository, req: ScenicApplicationSubmitRequest) {
    // The request object is passed to the API as given, with no check or change here.
    return emit(repository.networkApi.scenicSubmit(req))
}
