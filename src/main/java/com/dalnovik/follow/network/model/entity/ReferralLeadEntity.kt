/*
 * Holds a referral lead decoded from JSON. Every field has a default, so missing keys still
 * decode. Computed properties pick among overlapping fields in a fixed order of preference.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReferralLeadEntity(
    val id: Int = 0,
    @SerialName("lead_id") val leadId: Int = 0,
    @SerialName("display_name") val displayName: String = "",
    @SerialName("photog_remark_name") val photogRemarkName: String = "",
    val name: String = "",
    @SerialName("saler_name") val salerName: String = "",
    @SerialName("user_phone") val userPhone: String = "",
    @SerialName("user_mobile_masked") val userMobileMasked: String = "",
    val phone: String = "",
    val remark: String = "",
    @SerialName("created_at") val createdAt: String = "",
    @SerialName("image_urls") val imageUrls: List<String> = emptyList(),
    val images: List<String> = emptyList(),
) {
    /**
     * Uses leadId when it is positive, otherwise id; for example, leadId 0 and id 42 give "42".
     */
    val displayId: String
        get() = (if (leadId > 0) leadId else id).toString()
    /**
     * A blank displayName falls back to saleUserDisplayName over the three name fields.
     */
    val displaySalerName: String
        get() = displayName.ifBlank { saleUserDisplayName(photogRemarkName, name, salerName) }
    val displayImages: List<String>
        get() = imageUrls.ifEmpty { images }
    /**
     * Tries the masked mobile first, then userPhone, then phone, skipping blank values.
     */
    val displayPhone: String
        get() = userMobileMasked.ifBlank { userPhone.ifBlank { phone } }
}
