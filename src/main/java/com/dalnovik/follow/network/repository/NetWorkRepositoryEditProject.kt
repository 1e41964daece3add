/*
 * Sends project edits through the network API, reusing the creation request type, and emits the
 * reply into the flow.
 */
package com.dalnovik.follow.network.repository

import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.request.ProjectCreateRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * 编辑项目
 */
internal suspend fun FlowCollector<NetworkResponse<JsonElement>>.editProject(
    repository: NetWorkRepository,
    request: ProjectCreateRequest
){
    // Request passed through unchanged.
    repository.networkApi.editProject(
        request
    ).also {
        emit(it)
    }
}
