/*
 * Holds wallet amounts decoded straight from JSON keys that match the property names.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * Each amount stays an unparsed string and defaults to empty, so missing keys still decode.
 */
@Serializable
data class WalletSummaryResponse(
    /** 累计金额（字符串）。 */
    val amount_total: String = "",
    /** 当前余额（字符串）。 */
    val amount_current_balance: String = "",
    /** 可提现金额（字符串）。 */
    val amount_withdrawable: String = ""
)
