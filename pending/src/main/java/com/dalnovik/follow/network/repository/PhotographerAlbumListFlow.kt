package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.FlowCollector

/**
 * Page size is always 10 here; only the page number varies between calls.
 */
suspend fun FlowCollector<Any?>.photographerAlbumListFlow(
    repository: NetWorkRepository,
    scenicId: String,
    page: Int,
    name: String,
    startTime: String,
    endTime: String,
) {
    // Page size and the second argument are fixed for this request
    emit(repository.networkApi.photographerAlbumList(page, 10, 1, scenicId, name, startTime, endTime))
}
