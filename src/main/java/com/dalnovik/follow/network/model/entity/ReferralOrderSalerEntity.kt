/*
 * Salesperson on a referral order, decoded from snake_case JSON keys; displayName hands the name
 * choice to saleUserDisplayName.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so missing JSON keys decode to 0 or empty strings.
 */
@Serializable
data class ReferralOrderSalerEntity(
    @SerialName("sale_user_id") val saleUserId: Int = 0,
    @SerialName("saler_name") val salerName: String = "",
    @SerialName("photog_remark_name") val photogRemarkName: String = "",
    @SerialName("saler_phone") val salerPhone: String = "",
) {
    /** 优先摄影师备注名，其次业务员名。 */
    val displayName: String
        get() = saleUserDisplayName(photogRemarkName, salerName)
}
