/*
 * Loads one page of album folders for a scenic id, optionally narrowed by name and by a start and
 * end time, and emits the list response once.
 */
package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.entity.AlbumFolderEntity
import com.dalnovik.follow.network.model.response.ListResponse
import com.dalnovik.follow.network.model.response.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * A null name, startTime or endTime is passed to the API as null rather than replaced with a
 * default.
 */
suspend fun FlowCollector<NetworkResponse<ListResponse<AlbumFolderEntity>>>.photographerAlbumListFlow(
    repository: NetWorkRepository,
    scenicId: String,
    page: Int,
    name: String?,
    startTime: String?,
    endTime: String?,
) {
    // Page size and the second argument are fixed for this request
    emit(repository.networkApi.photographerAlbumList(page, 10, 1, scenicId, name, startTime, endTime))
}
