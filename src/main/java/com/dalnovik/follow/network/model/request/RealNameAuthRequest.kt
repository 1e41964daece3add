/*
 * Carries real-name check data (identity fields, SMS code, validity dates and two image URLs),
 * serialized under snake_case keys.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Kotlin names differ from the keys, so idNo is sent as id_card_no, and isLongValid is sent as an
 * Int, not a Boolean.
 */
@Serializable
data class RealNameAuthRequest(
    @SerialName("real_name") val realName: String,
    @SerialName("id_card_no") val idNo: String,
    @SerialName("sms_verify_code") val verifyCode: String,
    @SerialName("start_date") val startDate: String,
    @SerialName("end_date") val endDate: String,
    @SerialName("is_long_valid") val isLongValid: Int,
    @SerialName("front_url") val frontUrl: String,
    @SerialName("back_url") val backUrl: String,
)
