package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Only scenicId may be null here; scenicSpotId is required.
 */
fun NetWorkRepository.scenicQueueShootQueueQrcode(
    scenicId: Long?,
    scenicSpotId: Long
) = flow { emit(networkApi.scenicQueueShootQueueQrcode(scenicId, scenicSpotId)) }
