package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.MaterialFolderAddRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits one raw API result; if the call throws, nothing is emitted.
 */
suspend fun FlowCollector<Any?>.photographerAddMaterialFolderFlow(
    repository: NetWorkRepository,
    req: MaterialFolderAddRequest,
) {
    emit(repository.networkApi.photographerAddMaterialFolder(req))
}
