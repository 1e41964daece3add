package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 停用（删除）宣传页打卡点 */
@Serializable
data class PromoPageDeletePointsRequest(
    @SerialName("scenic_id") val scenicId: Long,
    @SerialName("point_id_list") val pointIdList: List<Long>,
)
