package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Emits exactly one result, carrying UserInfo rather than Unit on success.
 */
fun NetWorkRepository.pushUrlAliyunByAvatar(fileUrl: String): Flow<NetworkResult<UserInfo>> = flow {
    emit(networkApi.pushUrlAliyunByAvatar(fileUrl))
}
