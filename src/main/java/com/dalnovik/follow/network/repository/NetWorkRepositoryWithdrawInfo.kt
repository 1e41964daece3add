package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * Nothing runs until collected; an exception from the call reaches the collector.
 */
fun NetWorkRepository.withdrawInfo() = flow {
    val response = networkApi.withdrawInfo()
    emit(response)
}
