/*
 * Forwards a ready-built project request to the network API and passes the reply straight into the
 * calling flow.
 */
package com.dalnovik.follow.network.repository

import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.request.ProjectCreateRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * create project.
 */
internal suspend fun FlowCollector<NetworkResponse<JsonElement>>.createProject(
    repository: NetWorkRepository,
    request: ProjectCreateRequest
){
    repository.networkApi.createProject(request).let {
        // Exactly one value is emitted per call.
        emit(it)
    }
}
