package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

internal fun NetWorkRepository.storeStatisticsByPage(
    storeId: Int,
    startTime: String?,
    endTime: String?,
    page: Int,
) = flow {
    // Page size is fixed at 15, unlike the order list. The API expects the page before the time
    // range.
    emit(networkApi.storeStatisticsByPage(storeId, page, 15, startTime, endTime))
}
