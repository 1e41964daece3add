package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.AliveControlRequest
import kotlinx.coroutines.flow.flow

/**
 * Cold flow emitting one result; each collect sends the finish request again.
 */
fun NetWorkRepository.finishAlive(liveId: Int) = flow {
    emit(networkApi.finishAlive(AliveControlRequest(liveId)))
}
