package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.AlbumFileDeleteRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits one raw result; exceptions from the request are not caught here.
 */
suspend fun FlowCollector<Any?>.photographerAlbumFileDeleteFlow(
    repository: NetWorkRepository,
    req: AlbumFileDeleteRequest,
) {
    emit(repository.networkApi.photographerAlbumFileDelete(req))
}
