package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * messageId is passed through unchecked; the call runs only on collection.
 */
fun NetWorkRepository.markAsRead(messageId: Int) = flow {
    emit(networkApi.markAsRead(messageId))
}
