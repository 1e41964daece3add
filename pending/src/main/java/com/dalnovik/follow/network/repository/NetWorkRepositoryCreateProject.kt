package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.ProjectCreateRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * create project.
 */
internal suspend fun FlowCollector<Any?>.createProject(
    repository: NetWorkRepository,
    request: ProjectCreateRequest
){
    // The response is emitted only after the call returns; if the call throws, the collector gets
    // the error instead.
    repository.networkApi.createProject(request).let {
        emit(it)
    }
}
