package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.AlbumFolderEditRequest
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits one untyped API result; collectors must cast the value.
 */
suspend fun FlowCollector<Any?>.photographerAlbumFolderEditFlow(repository: NetWorkRepository, req: AlbumFolderEditRequest) {
    emit(repository.networkApi.photographerAlbumFolderEdit(req))
}
