/*
 * Holds one order's write-off record, decoded by kotlinx.serialization from snake_case JSON keys
 * into camelCase properties. Because every property has a default, a missing key yields an empty
 * string or zero instead of a decoding error.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Amounts and times stay as the strings received, with no parsing. Only userId is numeric, and it
 * is 0 when its key is absent.
 */
@Serializable
data class WriteOffEntity(
    @SerialName("order_number")
    val orderNumber: String = "", // 订单编号
    @SerialName("order_verification_status")
    val orderVerificationStatus: String = "", // 核销状态代码
    @SerialName("pay_time")
    val payTime: String = "", // 订单支付时间
    @SerialName("project_name")
    val projectName: String = "", // 项目名称
    @SerialName("user_phone")
    val userPhone: String = "", // 客户手机号
    @SerialName("user_id")
    val userId: Int = 0, // 用户ID
    @SerialName("order_amount")
    val orderAmount: String = "", // 消费金额
    @SerialName("order_status_name")
    val orderStatusName: String = "", // 订单状态名称
    @SerialName("order_verification_time")
    val orderVerificationTime: String = ""
)
