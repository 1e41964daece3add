package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * The check-in request runs only when the flow is collected, once per collection.
 */
fun NetWorkRepository.photographerOrderCheckIn(jsonBody: String) = flow {
    emit(networkApi.photographerOrderCheckIn(jsonBody))
}
