/*
 * Deletes a material by id through the network API and emits the reply.
 */
package com.dalnovik.follow.network.repository

import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.response.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * delete material
 */
internal suspend fun FlowCollector<NetworkResponse<JsonElement>>.deleteMaterial(
    repository: NetWorkRepository,
    id: Int
){
    // The second argument is fixed at 1 for every call.
    repository.networkApi.deleteMaterial(
        id, 1
    ).also {
        emit(it)
    }
}
