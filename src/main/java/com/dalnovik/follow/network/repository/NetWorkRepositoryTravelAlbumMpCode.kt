package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * 获取旅行相册小程序二维码
 */
fun NetWorkRepository.travelAlbumMpCode(id: Int) = flow {
    // Emits exactly one value per collection; collecting again repeats the request.
    emit(networkApi.travelAlbumMpCode(id))
}
