package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 分销订单列表响应
 * total/list，可含 page、[pageSize]、[saler]
 */
@Serializable
data class ReferralOrderListResponse(
    val total: Int = 0,
    val list: List<ReferralOrderEntity> = emptyList(),
    val page: Int = 0,
    @SerialName("page_size")
    val pageSize: Int = 0,
    val saler: ReferralOrderSalerEntity? = null,
)
