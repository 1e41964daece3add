package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 提交退款申请请求体
 */
@Serializable
data class OrderRefundRequest(
    /** 订单号 */
    @SerialName("order_number") var orderNumber: String = "",

    /** 退款类型 */
    @SerialName("refund_type") var refundType: Int = 1,

    /** 退款金额（字符串） */
    @SerialName("refund_amount") var refundAmount: String = "0.00",

    /** 退款原因 */
    @SerialName("refund_reason") var refundReason: String = ""
)
