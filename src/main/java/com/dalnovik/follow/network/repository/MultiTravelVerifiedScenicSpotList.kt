package com.dalnovik.follow.network.repository

import com.dalnovik.follow.network.model.entity.MultiTravelScenicSpotEntity
import com.dalnovik.follow.network.model.response.NetworkResponse
import kotlinx.coroutines.flow.flow

/** 获取已核销打卡点列表 */
fun NetWorkRepository.multiTravelVerifiedScenicSpotList(orderNumber: String) = flow {
    val resp = networkApi.multiTravelVerifiedScenicSpotList(orderNumber = orderNumber)
    // Null data becomes an empty list, so collectors never see null.
    val list = (resp.data ?: emptyList()).map { item ->
        MultiTravelScenicSpotEntity(
            scenicSpotId = item.id,
            scenicName = item.name
        )
    }
    // Rewraps the mapped list, keeping the server's code and message unchanged.
    emit(NetworkResponse(
        data =  list,
        code =  resp.code,
        message =  resp.message
    ))
}
