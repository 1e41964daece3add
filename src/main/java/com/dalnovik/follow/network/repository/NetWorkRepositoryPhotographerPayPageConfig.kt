package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * This is a cold flow, so each collect repeats the config request.
 */
fun NetWorkRepository.photographerPayPageConfig(scenicId: String) = flow {
    emit(networkApi.photographerPayPageConfig(scenicId))
}
