package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * No caching here: every collection fetches a fresh RealNameResponse from networkApi.
 */
fun NetWorkRepository.realNameInfo(): Flow<NetworkResult<RealNameResponse>> = flow {
    emit(networkApi.realNameInfo())
}
