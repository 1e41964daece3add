package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Both ids may be null and are passed to the API as they are.
 */
fun NetWorkRepository.scenicQueueSetting(
    scenicId: Long?,
    scenicSpotId: Long?
) = flow { emit(networkApi.scenicQueueSetting(scenicId, scenicSpotId)) }
