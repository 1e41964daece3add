package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Each collection sends a new request; failures propagate to the collector.
 */
fun NetWorkRepository.markAllMessagesAsRead() = flow {
    emit(networkApi.markAllMessagesAsRead())
}
