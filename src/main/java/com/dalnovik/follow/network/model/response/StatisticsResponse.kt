package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * @Description: 统计数据 响应
 */
@Serializable
data class StatisticsResponse(
    val order_amount_sum: String = "",
    val order_count: Int = 0,
    val order_price_avg: String = "",
    val received_amount_sum: String = "",
    val refund_amount_sum: Double = 0.0
)
