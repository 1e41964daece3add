package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Emits one result per collection, then completes; no caching between collectors.
 */
fun NetWorkRepository.flyerDetail() = flow {
    emit(networkApi.flyerDetail())
}
