package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ===== 位置详情响应 =====

@Serializable
data class LocationDetailResponse(
    /** 状态。 */
    val status: Int = 0,
    /** 是否需要上报位置。 */
    @SerialName("need_report")
    val needReport: Boolean = true,
    /** 过期时间。 */
    @SerialName("expire_time")
    val expireTime: Long = 0L,
)
