package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Cold flow: every collection re-sends the request and emits one response.
 */
fun NetWorkRepository.multiTravelShootHistory(orderNumber: String) = flow {
    emit(networkApi.multiTravelShootHistory(orderNumber = orderNumber))
}
