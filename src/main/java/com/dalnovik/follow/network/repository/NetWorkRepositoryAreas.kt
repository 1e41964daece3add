package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Collecting again repeats the request rather than reusing an earlier result.
 */
internal fun NetWorkRepository.areas() = flow {
    emit(networkApi.areas())
}
