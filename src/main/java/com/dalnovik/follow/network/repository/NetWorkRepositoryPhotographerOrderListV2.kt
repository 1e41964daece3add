package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

fun NetWorkRepository.photographerOrderListV2(
    scenicId: String,
    page: Int,
    orderStatus: Int,
    startTime: String,
    endTime: String,
    userPhone: String,
    isRefined: Int,
) = flow {
    // Page size is fixed at 10. A zero orderStatus or isRefined is passed as null, not 0.
    emit(
        networkApi.photographerOrderListV2(
            scenicId,
            page.toString(),
            "10",
            orderStatus.takeIf { it != 0 }?.toString(),
            startTime,
            endTime,
            userPhone,
            isRefined.takeIf { it != 0 },
        )
    )
}
