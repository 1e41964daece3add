package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Both ids are required. Any exception from the API call reaches the collector.
 */
fun NetWorkRepository.scenicQueueStats(
    scenicId: Long,
    scenicSpotId: Long
) = flow { emit(networkApi.scenicQueueStats(scenicId, scenicSpotId)) }
