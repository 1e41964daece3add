package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 还款代收记录响应项（按日期汇总的统计数据） */
@Serializable
data class RepaymentCollectionRecordAnalyseItem(
    val date: String,
    @SerialName("order_count") val orderCount: Int,
    @SerialName("order_amount_sum") val orderAmountSum: String
)
