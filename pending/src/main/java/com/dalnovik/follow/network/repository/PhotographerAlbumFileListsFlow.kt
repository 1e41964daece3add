package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.FlowCollector

/**
 * Arguments are forwarded in this order without validation; emits one page.
 */
suspend fun FlowCollector<Any?>.photographerAlbumFileListsFlow(
    repository: NetWorkRepository,
    scenicId: String,
    folderId: Int,
    fileType: Int,
    page: Int,
    pageSize: Int,
) {
    emit(repository.networkApi.photographerAlbumFileLists(scenicId, folderId, fileType, page, pageSize))
}
