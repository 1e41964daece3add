package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 启用宣传页打卡点 */
@Serializable
data class PromoPageEnableRequest(
    @SerialName("scenic_id") val scenicId: Long,
    @SerialName("point_id_list") val pointIdList: List<Long>,
)
