/*
 * Asks the API to send a code to a mobile number and emits its response into the flow.
 */
package com.dalnovik.follow.network.repository

import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.request.SendCodeRequest
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<NetworkResponse<JsonElement>>.sendCodeCollect(repository: NetWorkRepository, mobile: String) {
    // The bare number is wrapped in a SendCodeRequest through its named mobile argument.
    return emit(repository.networkApi.sendCode(SendCodeRequest(mobile = mobile)))
}
