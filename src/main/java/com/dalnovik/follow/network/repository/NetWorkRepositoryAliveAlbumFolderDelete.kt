package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.AliveAlbumFolderDeleteRequest
import kotlinx.coroutines.flow.flow

/**
 * Cold flow, so the delete request is sent again on every collection.
 */
internal fun NetWorkRepository.aliveAlbumFolderDelete(folderId: Int) = flow {
    val request = AliveAlbumFolderDeleteRequest(folderId)
    emit(networkApi.aliveAlbumFolderDelete(request))
}
