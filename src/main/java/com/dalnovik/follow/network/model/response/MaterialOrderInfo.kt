package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 订单统计数据
 *
 * @param totalNum 订单总数
 * @param avgOrderAmount 平均订单金额
 * @param refundTotal 退款总额
 * @param avgChange 平均变化
 */
@Serializable
data class MaterialOrderInfo(
    // 订单总数
    @SerialName("total_num")
    val totalNum: Int = 0,
    // 平均订单金额
    @SerialName("avg_order_amount")
    val avgOrderAmount: String? = null,
    // 退款总额
    @SerialName("refund_total")
    val refundTotal: String? = null,
    // 平均变化
    @SerialName("avg_change")
    val avgChange: Int = 0
)
