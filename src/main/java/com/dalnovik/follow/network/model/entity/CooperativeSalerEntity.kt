/*
 * Decodes one cooperative seller record from JSON, with every property defaulted so a missing key
 * becomes 0 or an empty string. The display getters then pick the first non-blank value among
 * alternative fields.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CooperativeSalerEntity(
    @SerialName("sale_user_id") val saleUserId: Int = 0,
    @SerialName("binding_id") val bindingId: Int = 0,
    val name: String = "",
    @SerialName("saler_name") val salerName: String = "",
    @SerialName("saler_real_name") val salerRealName: String = "",
    @SerialName("sale_user_name") val saleUserName: String = "",
    @SerialName("photog_remark_name") val photogRemarkName: String = "",
    val phone: String = "",
    @SerialName("phone_masked") val phoneMasked: String = "",
    @SerialName("saler_phone") val salerPhone: String = "",
    @SerialName("share_code") val shareCode: String = "",
    @SerialName("store_id") val storeId: Int = 0,
    @SerialName("photog_commission_rate") val photogCommissionRate: Int = 0,
    @SerialName("commission_rate") val commissionRate: Int = 0,
    @SerialName("commission_rate_label") val commissionRateLabel: String = "",
    @SerialName("bind_time") val bindTime: String = "",
    @SerialName("bound_at") val boundAt: String = "",
) {
    val displayId: Int get() = saleUserId
    /**
     * Passes the remark name, the plain name and the seller name, in that order, to
     * saleUserDisplayName.
     */
    val displayName: String get() = saleUserDisplayName(photogRemarkName, name, salerName)
    val displayPhone: String get() = salerPhone.ifBlank { phone }
    /**
     * Three-step fallback: the masked phone, then salerPhone, then phone. It yields an empty
     * string only when all three are blank.
     */
    val displayMaskedPhone: String get() = phoneMasked.ifBlank { displayPhone }
    val displayBindTime: String get() = bindTime.ifBlank { boundAt }
    /**
     * With a blank label and commissionRate 15, this gives "15%". The default of 0 gives "0%".
     */
    val displayCommissionRate: String get() = commissionRateLabel.ifBlank { "$commissionRate%" }
}
