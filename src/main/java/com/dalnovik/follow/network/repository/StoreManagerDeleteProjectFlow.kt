package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.ProjectDeleteRequest
import kotlinx.coroutines.flow.flow

/**
 * Wraps the bare id in a ProjectDeleteRequest; nothing is sent until collected.
 */
fun NetWorkRepository.storeManagerDeleteProject(projectId: Int) = flow {
    emit(networkApi.storeManagerDeleteProject(ProjectDeleteRequest(projectId)))
}
