package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * 获取单个资源详情
 */
fun NetWorkRepository.travelAlbumMaterialInfo(userEquityTravelId: Int, materialId: Int) = flow {
    // Errors from the call reach the collector, because nothing is caught here.
    emit(networkApi.travelAlbumMaterialInfo(userEquityTravelId, materialId))
}
