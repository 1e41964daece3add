/*
 * Sends an album-folder edit request to the repository's network API and emits its raw JSON
 * response once; the caller builds the request.
 */
package com.dalnovik.follow.network.repository

import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.request.AlbumFolderEditRequest
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<NetworkResponse<JsonElement>>.photographerAlbumFolderEditFlow(repository: NetWorkRepository, req: AlbumFolderEditRequest) {
    emit(repository.networkApi.photographerAlbumFolderEdit(req))
}
