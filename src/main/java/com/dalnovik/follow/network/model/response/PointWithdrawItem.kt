package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * 积分提现申请项
 */
@Serializable
data class PointWithdrawItem(
    val id: Int? = null,
    val apply_no: String? = null,
    val merchant_type: Int? = null,
    val merchant_id: Int? = null,
    val merchant_name: String? = null,
    val points: Int? = null,
    val amount: Double? = null,
    val status: Int? = null,
    val reject_reason: String? = null,
    val payment_voucher: String? = null,  // 打款凭证
    val payment_time: String? = null,
    val estimated_receipt_time: String? = null,
    val reviewed_at: String? = null,
    val reviewed_by: String? = null,
    val created_at: String? = null,
    val updated_at: String? = null,
)
