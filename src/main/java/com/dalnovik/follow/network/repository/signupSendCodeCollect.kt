/*
 * Requests a signup code for a mobile number and emits the API's response as one flow value.
 */
package com.dalnovik.follow.network.repository

import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.request.SendRegistCodeRequest
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<NetworkResponse<JsonElement>>.signupSendCodeCollect(repository: NetWorkRepository, mobile: String) {
    // Unlike sendCodeCollect, the number goes into SendRegistCodeRequest and is sent to
    // signupSendCode.
    return emit(repository.networkApi.signupSendCode(SendRegistCodeRequest(mobile)))
}
