package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.TravelAlbumDeleteRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** 删除旅行手札 */
fun NetWorkRepository.travelAlbumDelete(req: TravelAlbumDeleteRequest): Flow<Any?> = flow {
    // Emits the API result once, then completes; errors propagate to the collector.
    emit(networkApi.travelAlbumDelete(req))
}
