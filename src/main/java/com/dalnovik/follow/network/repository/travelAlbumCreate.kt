package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.TravelAlbumCreateRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** 创建旅行手札 */
fun NetWorkRepository.travelAlbumCreate(req: TravelAlbumCreateRequest): Flow<Any?> = flow {
    // Each collection sends the create request again; collect this flow once.
    emit(networkApi.travelAlbumCreate(req))
}
