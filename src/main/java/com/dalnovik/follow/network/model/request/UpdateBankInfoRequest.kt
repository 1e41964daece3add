/*
 * Serializable body for updating bank details: card, bank, branch, front and back URLs, region
 * codes and an SMS verification code.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default or is nullable, so all nine must be given; each maps to its snake_case
 * key.
 */
@Serializable
data class UpdateBankInfoRequest(
    @SerialName("real_name")
    val realName: String,
    @SerialName("card_number")
    val cardNumber: String,
    @SerialName("bank_name")
    val bankName: String,
    @SerialName("branch_name")
    val branchName: String,
    @SerialName("front_url")
    val frontUrl: String,
    @SerialName("back_url")
    val backUrl: String,
    @SerialName("province_code")
    val provinceCode: String,
    @SerialName("city_code")
    val cityCode: String,
    @SerialName("sms_verify_code")
    val smsVerifyCode: String,
)
