package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * 到店订单列表的 `data` 结构。
 */
@Serializable
data class StoreOrderListData(
    /** 到店订单总数 */
    val total: Int = 0,
    /** 订单列表 */
    val list: List<StoreOrderItem> = emptyList(),
)
