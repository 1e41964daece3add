package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent JSON keys decode as empty strings and check_in reads false.
 */
@Serializable
data class OrderSignlnResponse(
    // 签到成功 true，签到失败 false
    val check_in: Boolean = false,
    // 订单编号
    val order_number: String = "",
    // 项目名称
    val project_name: String = "",
    // 摄影师
    val photog_name: String = "",
    // 景区名称
    val scenic_name: String = "",
    // 订单金额
    val order_amount: String = "",
    // 定金金额
    val deposit_amount: String = "",
    // 支付时间
    val deposit_pay_time: String = "",
    // 用户手机号
    val user_phone: String = ""
)
