package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 绑定推荐码后的单条关注订单。
 */
@Serializable
data class BoundReferralOrderEntity(
    @SerialName("id")
    val id: Int = 0,
    @SerialName("order_no")
    val orderNo: String = "",
    @SerialName("sale_user_id")
    val saleUserId: Int = 0,
    @SerialName("saler_name")
    val salerName: String = "",
    @SerialName("photog_remark_name")
    val photogRemarkName: String = "",
    @SerialName("saler_phone")
    val salerPhone: String = "",
    @SerialName("display_text")
    val displayText: String = "",
    @SerialName("user_mobile")
    val userMobile: String = "",
    @SerialName("remark")
    val remark: String = "",
    @SerialName("bind_order_number")
    val bindOrderNumber: String = "",
    @SerialName("source_type")
    val sourceType: Int = 0,
    @SerialName("source_type_label")
    val sourceTypeLabel: String = "",
    @SerialName("status")
    val status: Int = 0,
    @SerialName("status_label")
    val statusLabel: String = "",
    @SerialName("created_at")
    val createdAt: String = ""
) {
    /** 销售名称展示：由备注名与销售名称得出。 */
    val displaySalerName: String
        get() = saleUserDisplayName(photogRemarkName, salerName)
}
