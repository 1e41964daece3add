package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 已绑定的银行卡；audit_status 2 为通过，3 为不通过 */
@Serializable
data class BankCardInfo(
    @SerialName("real_name") val realName: String = "",
    @SerialName("card_number") val cardNumber: String = "",
    @SerialName("bank_name") val bankName: String = "",
    @SerialName("branch_name") val branchName: String = "",
    @SerialName("front_url") val frontUrl: String? = null,
    @SerialName("back_url") val backUrl: String? = null,
    @SerialName("province_code") val provinceCode: String? = null,
    @SerialName("city_code") val cityCode: String? = null,
    @SerialName("audit_status") val auditStatus: Int = 0,
    @SerialName("audit_status_label") val auditStatusLabel: String = "",
)
