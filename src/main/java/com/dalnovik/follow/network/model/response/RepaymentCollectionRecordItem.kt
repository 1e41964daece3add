package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 还款代收记录响应项（明细数据） */
@Serializable
data class RepaymentCollectionRecordItem(
    @SerialName("order_number") val orderNumber: String,
    @SerialName("user_phone") val userPhone: String,
    @SerialName("order_amount") val orderAmount: String,
    @SerialName("create_date") val createDate: String,
    @SerialName("create_time") val createTime: String
)
