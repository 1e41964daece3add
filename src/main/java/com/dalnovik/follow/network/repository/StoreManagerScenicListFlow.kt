package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Single-emission flow; the call runs in the collector's coroutine context.
 */
fun NetWorkRepository.storeManagerScenicList(userId: String) = flow {
    emit(networkApi.storeManagerScenicList(userId))
}
