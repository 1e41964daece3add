package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Cold single-value flow; errors thrown by the call propagate downstream.
 */
fun NetWorkRepository.getAppConfig() = flow {
    emit(networkApi.getAppConfig())
}
