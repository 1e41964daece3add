package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Nothing is sent until collected, and API errors surface in the collector.
 */
fun NetWorkRepository.photographerPayCode(scenicId: String) = flow {
    emit(networkApi.photographerPayCode(scenicId))
}
