/*
 * Sends a prepared message-deletion request to the network API and hands the response to the flow
 * collector unchanged.
 */
package com.dalnovik.follow.network.repository

import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.request.MsgDeleteRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * delete messages
 * @param req 删除请求
 */
internal suspend fun FlowCollector<NetworkResponse<JsonElement>>.deleteMessage(
    repository: NetWorkRepository,
    req: MsgDeleteRequest
){
    repository.networkApi.deleteMessage(
        req
    ).also {
        // Reached only if the call returns normally.
        emit(it)
    }
}
