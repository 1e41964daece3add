package com.dalnovik.follow.network.repository

import kotlinx.coroutines.flow.flow

/**
 * 根据地图marker获取单个调查结果信息
 * @param scenicId 景区id
 * @param markerType 标记类型
 * @param id 调查结果id
 * @param latitude 纬度
 * @param longitude 经度
 */
fun NetWorkRepository.getWildReportMarkerDetail(
    scenicId: Int,
    markerType: String,
    id: Int,
    latitude: Double?,
    longitude: Double?
) = flow {
    // Latitude and longitude may be null and are forwarded as given. Every new collection sends
    // the request again.
    emit(
        networkApi.getWildReportMarkerDetail(
            scenicId = scenicId,
            markerType = markerType,
            id = id,
            latitude = latitude,
            longitude = longitude
        )
    )
}
