package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * The request runs lazily on collect and emits exactly one response.
 */
fun NetWorkRepository.photographerProfileInfo(scenicId: String) = flow {
    emit(networkApi.photographerProfileInfo(scenicId))
}
