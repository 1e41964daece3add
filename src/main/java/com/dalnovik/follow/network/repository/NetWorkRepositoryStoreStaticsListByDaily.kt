package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * The day value is passed through as given, even when null. Each collection makes a new request.
 */
internal fun NetWorkRepository.storeStaticsListByDaily(storeId: Int, day: String?) = flow {
    emit(networkApi.storeStatisticsByDaily(storeId, day))
}
