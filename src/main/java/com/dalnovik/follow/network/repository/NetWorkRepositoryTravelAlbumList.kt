package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * 旅行相册列表
 */
fun NetWorkRepository.travelAlbumList() = flow {
    // Page and size are fixed at 1 and 20, so only the first page is ever requested.
    emit(networkApi.travelAlbumList(1, 20))
}
