/*
 * Sends an album-folder add request through the repository's network API and emits the single raw
 * JSON response it returns to the calling flow's collector.
 */
package com.dalnovik.follow.network.repository

import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.request.AlbumFolderAddRequest
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<NetworkResponse<JsonElement>>.photographerAddAlbumFolderFlow(repository: NetWorkRepository, req: AlbumFolderAddRequest) {
    emit(repository.networkApi.photographerAddAlbumFolder(req))
}
