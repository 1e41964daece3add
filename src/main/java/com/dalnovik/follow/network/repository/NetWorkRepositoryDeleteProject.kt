/*
 * Deletes a project through the network API and emits its reply into the caller's flow.
 */
package com.dalnovik.follow.network.repository

import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.request.ProjectDeleteRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * delete project
 * @param id project id
 */
internal suspend fun FlowCollector<NetworkResponse<JsonElement>>.deleteProject(
    repository: NetWorkRepository,
    id: Int
){
    // Callers pass only the id; the request body is built here.
    repository.networkApi.deleteProject(
        ProjectDeleteRequest(id)
    ).also {
        emit(it)
    }
}
