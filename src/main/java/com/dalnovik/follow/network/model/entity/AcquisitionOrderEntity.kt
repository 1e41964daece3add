/*
 * Holds one acquisition order decoded from JSON with snake_case keys. Every field has a default,
 * so a missing key decodes to 0, an empty string or an empty list. The computed display properties
 * each return the first non-blank value from a chain of alternative fields.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AcquisitionOrderEntity(
    val id: Int = 0,
    @SerialName("order_number")
    val orderNumber: String = "",
    @SerialName("project_name")
    val projectName: String = "",
    @SerialName("order_type")
    val orderType: Int = 0,
    @SerialName("order_type_label")
    val orderTypeLabel: String = "",
    @SerialName("order_amount")
    val orderAmount: String = "",
    @SerialName("amount")
    val amount: String = "",
    @SerialName("actual_pay_amount")
    val actualPayAmount: String = "",
    @SerialName("created_at")
    val createdAt: String = "",
    @SerialName("customer_phone")
    val customerPhone: String = "",
    @SerialName("user_mobile_masked")
    val userMobileMasked: String = "",
    @SerialName("phone")
    val phone: String = "",
    @SerialName("order_status_name")
    val orderStatusName: String = "",
    @SerialName("status")
    val status: String = "",
    @SerialName("sale_user_name")
    val saleUserName: String = "",
    @SerialName("photog_remark_name")
    val photogRemarkName: String = "",
    @SerialName("partner_name")
    val partnerName: String = "",
    @SerialName("partner_role")
    val partnerRole: String = "",
    @SerialName("remark")
    val remark: String = "",
    @SerialName("image_urls")
    val imageUrls: List<String> = emptyList(),
) {
    /**
     * Checks orderAmount, then amount, then actualPayAmount; with orderAmount "" and amount
     * "12.50" it yields "12.50".
     */
    val displayAmount: String get() = orderAmount.ifBlank { amount.ifBlank { actualPayAmount } }
    /**
     * Prefers the masked mobile over the raw customer phone and phone fields.
     */
    val displayCustomerPhone: String get() = userMobileMasked.ifBlank { customerPhone.ifBlank { phone } }
    /**
     * Uses the saleUserDisplayName result for photogRemarkName and saleUserName, and falls back to
     * partnerName when that result is blank.
     */
    val displayPartner: String
        get() = saleUserDisplayName(photogRemarkName, saleUserName).ifBlank {
            // ifBlank also treats whitespace-only text as blank, so a partnerName of "  " comes
            // out as "".
            partnerName.ifBlank { "" }
        }
    /**
     * Falls back to the raw status text when orderStatusName is blank.
     */
    val displayStatus: String get() = orderStatusName.ifBlank { status }
}
