package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * The scenicid is passed through unchanged; the request runs on every collect.
 */
fun NetWorkRepository.getAvailableAlbumList(scenicid: String) = flow {
    emit(networkApi.getAvailableAlbumList(scenicid))
}
