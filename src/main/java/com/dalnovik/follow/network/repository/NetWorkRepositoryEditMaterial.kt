/*
 * Forwards a caller-built material edit request to the network API and emits the single response
 * into the flow.
 */
package com.dalnovik.follow.network.repository

import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.request.EditMaterialRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * edit material
 *
 * @param req edit request
 */
internal suspend fun FlowCollector<NetworkResponse<JsonElement>>.editMaterial(
    repository: NetWorkRepository,
    req: EditMaterialRequest
){
    repository.networkApi.editMaterial(
        req
    ).also {
        // Nothing is emitted if the call throws.
        emit(it)
    }
}
