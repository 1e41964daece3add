package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Both ids are forwarded unchanged, and the call runs only when collected.
 */
fun NetWorkRepository.promoPageDetail(scenicId: Long, scenicSpotId: Long) = flow { emit(networkApi.promoPageDetail(scenicId, scenicSpotId)) }
