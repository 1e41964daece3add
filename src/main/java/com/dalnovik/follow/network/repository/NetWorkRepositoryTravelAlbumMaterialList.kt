package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * 获取旅行相册资源列表
 */
fun NetWorkRepository.travelAlbumMaterialList(
    userEquityTravelId: Int,
    page: Int,
    pageSize: Int,
    orderBy: Int,
    isPurchased: Int?
) = flow {
    // All arguments pass through unchanged, including a null isPurchased; paging values are not
    // checked.
    emit(networkApi.travelAlbumMaterialList(userEquityTravelId, page, pageSize, orderBy, isPurchased))
}
