/*
 * Fetches one album folder by its numeric id and emits the typed folder response once; the id
 * reaches the API unchanged.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.entity.AlbumFolderEntity
import com.dalnovik.follow.network.model.response.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<NetworkResponse<AlbumFolderEntity>>.photographerAlbumDetailsFlow(
    repository: NetWorkRepository,
    id: Int,
) {
    emit(repository.networkApi.photographerAlbumDetails(id))
}
