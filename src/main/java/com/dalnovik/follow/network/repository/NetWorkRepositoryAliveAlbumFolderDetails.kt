package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Nothing is fetched until collected, and each collector triggers one fresh request.
 */
internal fun NetWorkRepository.aliveAlbumFolderDetails(folderId: Int) = flow {
    emit(networkApi.aliveAlbumFolderDetails(folderId))
}
