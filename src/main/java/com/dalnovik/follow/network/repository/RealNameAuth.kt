package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.RealNameAuthRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Each collection submits req again through networkApi.realName; nothing here dedupes.
 */
fun NetWorkRepository.realNameAuth(req: RealNameAuthRequest): Flow<NetworkResult<Unit>> = flow {
    emit(networkApi.realName(req))
}
