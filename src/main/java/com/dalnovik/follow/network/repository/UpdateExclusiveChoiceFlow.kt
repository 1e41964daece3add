package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

fun NetWorkRepository.updateExclusiveChoice(
    isNeed: Int,
    orderNumber: String,
) = flow {
    // Sent only when collected; an exception from the API call reaches the collector.
    emit(networkApi.updateExclusiveChoice(isNeed, orderNumber))
}
