/*
 * Passes an album-file delete request to the repository's network API and emits the returned JSON
 * response once; the request object is forwarded exactly as given.
 */
package com.dalnovik.follow.network.repository

import kotlinx.serialization.json.JsonElement
import com.dalnovik.follow.network.model.response.NetworkResponse
import com.dalnovik.follow.network.model.request.AlbumFileDeleteRequest
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<NetworkResponse<JsonElement>>.photographerAlbumFileDeleteFlow(
    repository: NetWorkRepository,
    req: AlbumFileDeleteRequest,
) {
    emit(repository.networkApi.photographerAlbumFileDelete(req))
}
