package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 提现信息响应
 */
@Serializable
data class WithdrawInfoResponse(
    /** 可提现金额 */
    @SerialName("amount_withdrawable") val amountWithdrawable: String,
    /** 单笔最低提现 */
    @SerialName("min_withdraw_amount") val minWithdrawAmount: String,
    /** 单笔最高提现 */
    @SerialName("max_single_withdraw_amount") val maxSingleWithdrawAmount: String,
    /** 单日最高提现 */
    @SerialName("max_daily_withdraw_amount") val maxDailyWithdrawAmount: String,
    /** 用户手机号 */
    @SerialName("user_phone") val userPhone: String,
    /** 银行卡信息 */
    @SerialName("bank_card") val bankCard: WithdrawBankCardInfo,
    /** 到账时间 */
    @SerialName("settlement") val settlement: String,
    /** 提现说明 */
    @SerialName("withdraw_info") val withdrawInfo: List<String>,
)
