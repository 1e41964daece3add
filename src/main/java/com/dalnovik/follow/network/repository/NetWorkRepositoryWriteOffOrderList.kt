package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

fun NetWorkRepository.writeOffOrderList(
    scenicId: String?,
    orderStatus: Int,
    orderVerifyStatus: Int,
    startTime: String?,
    endTime: String?,
    userPhone: String?,
    page: Int
) = flow {
    // Nullable filters are passed through as given, and each page is fixed at 10 items.
    val response = networkApi.writeOffOrderList(
        scenicId,
        orderStatus,
        orderVerifyStatus,
        startTime,
        endTime,
        userPhone,
        page,
        10
    )
    emit(response)
}
