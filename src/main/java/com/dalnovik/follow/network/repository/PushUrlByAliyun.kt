package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun NetWorkRepository.pushUrlByAliyun(scenicid: String, url: String, folderId: Int): Flow<NetworkResult<Unit>> = flow {
    // folderId goes out as its decimal string, so 7 becomes "7".
    emit(networkApi.pushUrlByAliyun(scenicid, url, folderId.toString()))
}
