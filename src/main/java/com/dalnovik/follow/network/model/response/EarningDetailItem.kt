package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * 收益明细项
 */
@Serializable
data class EarningDetailItem(
    val id: Int = 0,
    val amount: String = "",
    val points: Int = 0,
    val type: String = "",
    val type_label: String = "",
    val order_number_suffix: String = "",
    val created_at: String = "",
    val withdraw_label: String = "",
    val source: String = "",
)
