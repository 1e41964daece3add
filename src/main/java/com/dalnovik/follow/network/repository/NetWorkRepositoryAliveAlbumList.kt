package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

internal fun NetWorkRepository.aliveAlbumList(
    scenicId: String,
    startTime: String,
    endTime: String,
    page: Int
) = flow {
    // Page size is fixed at 10, so callers choose only the page.
    emit(networkApi.aliveAlbumList(scenicId, startTime, endTime, page, 10))
}
