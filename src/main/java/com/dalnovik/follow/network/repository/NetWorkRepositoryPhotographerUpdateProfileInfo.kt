package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.UpdateProfileInfoRequest
import kotlinx.coroutines.flow.flow

/**
 * The update is sent only on collect, and any thrown error reaches the collector.
 */
internal fun NetWorkRepository.photographerUpdateProfileInfo(req: UpdateProfileInfoRequest) = flow {
    emit(networkApi.photographerUpdateProfileInfo(req))
}
