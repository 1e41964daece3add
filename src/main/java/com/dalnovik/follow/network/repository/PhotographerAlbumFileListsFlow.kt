/*
 * Requests one page of album files for a scenic id, a folder and a file type, and emits the
 * resulting list response once.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.entity.AlbumFileEntity
import com.dalnovik.follow.network.model.response.ListResponse
import com.dalnovik.follow.network.model.response.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<NetworkResponse<ListResponse<AlbumFileEntity>>>.photographerAlbumFileListsFlow(
    repository: NetWorkRepository,
    scenicId: String,
    folderId: Int,
    fileType: Int,
    page: Int,
    pageSize: Int,
) {
    // Paging comes from the caller here, and all five values reach the API in the order they were
    // received.
    emit(repository.networkApi.photographerAlbumFileLists(scenicId, folderId, fileType, page, pageSize))
}
