/*
 * Forwards a material-folder add request to the repository's network API from a FlowCollector
 * receiver, emitting exactly one untyped JSON response per call.
 */
package com.dalnovik.follow.network.repository

import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.request.MaterialFolderAddRequest
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<NetworkResponse<JsonElement>>.photographerAddMaterialFolderFlow(
    repository: NetWorkRepository,
    req: MaterialFolderAddRequest,
) {
    emit(repository.networkApi.photographerAddMaterialFolder(req))
}
