package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

internal fun NetWorkRepository.storeOrderList(
    storeId: Int?,
    page: Int,
    userPhone: String?,
    orderStatus: Int?,
    startTime: String?,
    endTime: String?,
) = flow {
    emit(
        networkApi.storeOrderList(
            storeId = storeId,
            page = page,
            20,
            userPhone = userPhone,
            orderStatus = orderStatus,
            startTime = startTime,
            endTime = endTime
        )
    )
}
