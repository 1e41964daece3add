package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

/**
 * 提交提现申请请求体
 */
@Serializable
data class PointWithdrawApplyRequest(
    /** 提现积分数量 */
    val points: Int,
    /** 备注 */
    val remark: String
)
