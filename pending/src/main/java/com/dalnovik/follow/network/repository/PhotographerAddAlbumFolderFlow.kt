package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.AlbumFolderAddRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits exactly one untyped value, the raw API result; collectors must cast it.
 */
suspend fun FlowCollector<Any?>.photographerAddAlbumFolderFlow(repository: NetWorkRepository, req: AlbumFolderAddRequest) {
    emit(repository.networkApi.photographerAddAlbumFolder(req))
}
