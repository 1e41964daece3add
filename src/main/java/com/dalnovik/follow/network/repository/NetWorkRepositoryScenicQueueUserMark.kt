package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.request.ScenicQueueUserMarkRequest
import kotlinx.coroutines.flow.flow

/**
 * Emits a single result each time the flow is collected.
 */
fun NetWorkRepository.scenicQueueUserMark(
    req: ScenicQueueUserMarkRequest
) = flow { emit(networkApi.scenicQueueUserMark(req)) }
