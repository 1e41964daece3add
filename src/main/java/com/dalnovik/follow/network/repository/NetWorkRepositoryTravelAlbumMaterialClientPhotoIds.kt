package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * 获取素材客户照片ID列表
 */
fun NetWorkRepository.travelAlbumMaterialClientPhotoIds(userEquityTravelId: Int) = flow {
    // The request runs when the flow is collected, not when this function is called.
    emit(networkApi.travelAlbumMaterialClientPhotoIds(userEquityTravelId))
}
