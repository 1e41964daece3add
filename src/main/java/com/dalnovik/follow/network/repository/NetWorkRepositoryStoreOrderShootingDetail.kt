package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

internal fun NetWorkRepository.storeOrderShootingDetail(
    storeId: Int,
    scenicSpotId: Int,
    photogUid: Int,
    orderNumber: String?,
) = flow {
    // Emits exactly one response. If the call fails, the exception reaches the collector and
    // nothing is emitted.
    emit(networkApi.storeOrderShootingDetail(storeId, scenicSpotId, photogUid, orderNumber))
}
