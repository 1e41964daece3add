package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** 获取手札信息 */
fun NetWorkRepository.travelAlbumInfo(id: Int?): Flow<Any?> = flow {
    // A null id is passed through to the API unchanged.
    emit(networkApi.travelAlbumInfo(id))
}
