package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * 获取风险地图数据
 * @param scenicId 景区id
 * @param latitude 纬度
 * @param longitude 经度
 */
fun NetWorkRepository.getWildReportRiskMap(
    scenicId: Int,
    latitude: Double?,
    longitude: Double?
) = flow {
    // Nullable coordinates go straight to the API, with no fallback location supplied here.
    emit(
        networkApi.getWildReportRiskMap(
            scenicId = scenicId,
            latitude = latitude,
            longitude = longitude
        )
    )
}
