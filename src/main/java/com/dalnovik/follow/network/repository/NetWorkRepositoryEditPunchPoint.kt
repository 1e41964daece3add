/*
 * Passes a punch-point edit request to the network API and emits the response once into the
 * caller's flow collector.
 */
package com.dalnovik.follow.network.repository

import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.request.EditPunchPointRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * edit punch point
 */
internal suspend fun FlowCollector<NetworkResponse<JsonElement>>.editPunchPoint(
    repository: NetWorkRepository,
    request: EditPunchPointRequest
){
    repository.networkApi.editPunchPoint(request).also {
        // Emits after the call completes.
        emit(it)
    }
}
