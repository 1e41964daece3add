package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Parameters are fetched lazily for the given channel on each collect.
 */
fun NetWorkRepository.getAgoraSdkParams(channel: String) = flow {
    emit(networkApi.getAgoraSdkParams(channel))
}
