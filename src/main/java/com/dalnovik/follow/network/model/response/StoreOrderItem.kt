package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 门店订单项
 */
@Serializable
data class StoreOrderItem(
    @SerialName("order_number") val orderNumber: String = "",
    @SerialName("order_type") val orderType: Int = 0,
    @SerialName("order_type_label") val orderTypeLabel: String = "",
    @SerialName("created_at") val createdAt: String = "",
    @SerialName("order_status") val orderStatus: Int = 0,
    @SerialName("order_status_name") val orderStatusName: String = "",
    @SerialName("actual_pay_amount") val actualPayAmount: String = "",
    @SerialName("actual_refund_amount") val actualRefundAmount: String = "",
    @SerialName("pay_type_name") val payTypeName: String = "",
    @SerialName("pay_time") val payTime: String = "",
    @SerialName("complete_time") val completeTime: String = "",
    @SerialName("user_id") val userId: Int = 0,
    @SerialName("phone") val phone: String = "",
    @SerialName("project_id") val projectId: Int = 0,
    @SerialName("project_name") val projectName: String = "",
    @SerialName("remark") val remark: String = "",
)
