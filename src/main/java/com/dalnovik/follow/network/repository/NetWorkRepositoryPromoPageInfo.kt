package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Emits exactly one response and then completes.
 */
fun NetWorkRepository.promoPageInfo(scenicId: Long, scenicSpotId: Long) = flow { emit(networkApi.promoPageInfo(scenicId, scenicSpotId)) }
