/*
 * Holds one referral order decoded from snake_case JSON keys, where every field has a default so
 * that absent keys decode to empty or zero values.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReferralOrderEntity(
    val id: Int = 0,
    @SerialName("referral_order_no") val referralOrderNo: String = "",
    @SerialName("order_no") val orderNo: String = "",
    @SerialName("user_mobile") val userMobile: String = "",
    val remark: String = "",
    @SerialName("created_at") val createdAt: String = "",
    val status: Int = 0,
    @SerialName("status_label") val statusLabel: String = "",
    val images: List<String> = emptyList(),
) {
    /**
     * A blank referral number, meaning empty or whitespace-only, falls back to orderNo; for
     * example, "  " with orderNo "A12" gives "A12".
     */
    val displayReferralOrderNo: String
        get() = referralOrderNo.ifBlank { orderNo }
}
