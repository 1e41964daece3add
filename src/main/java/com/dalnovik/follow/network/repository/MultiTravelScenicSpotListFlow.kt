package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.response.NetworkResponse
import kotlinx.coroutines.flow.flow

fun NetWorkRepository.multiTravelScenicSpotList(
    orderNumber: String,
    lat: Double,
    lng: Double
) = flow {
    val response = networkApi.multiTravelScenicSpotList(orderNumber, lat, lng)
    // Missing data yields an empty list
    val entityList = response.data?.toEntityList().orEmpty()
    // Rebuilds the response around the mapped list, keeping the original code and message.
    emit(NetworkResponse(entityList, response.code, response.message))
}
