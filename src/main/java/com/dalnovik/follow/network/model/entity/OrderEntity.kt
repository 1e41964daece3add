/*
 * Describes one order record decoded from JSON through kotlinx.serialization, where each
 * snake_case key is mapped onto a Kotlin property. Scalars carry defaults, and the nested
 * photo-travel, multi-travel and referral-order objects are nullable, so a payload that omits a
 * key still decodes. The referral salesperson's display name is computed on each read from two of
 * the decoded fields.
 */
package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to 0, an empty string, null, or "0" for the two refund amounts; money values
 * stay as strings. Only isNeedEdit and isRefined are var, so they can change after decoding.
 * isNeedEdit is read from a camelCase key. The property referralSalerPhotogRemarkName is read from
 * the key "photog_remark_name".
 */
@Serializable
data class OrderEntity(
    @SerialName("photog_uid")
    val photogUid: Int = 0,
    @SerialName("order_number")
    val orderNumber: String = "",
    @SerialName("remark")
    val remark: String? = null,
    @SerialName("scenic_area_id")
    val scenicAreaId: Int = 0,
    @SerialName("pay_time")
    val payTime: String = "",
    @SerialName("complete_time")
    val completeTime: String = "",
    @SerialName("order_status")
    val orderStatus: Int = 0,
    @SerialName("order_status_name")
    val orderStatusName: String = "",
    @SerialName("user_id")
    val userId: Int = 0,
    @SerialName("project_id")
    val projectId: Int = 0,
    @SerialName("phone")
    val phone: String = "",
    @SerialName("order_amount")
    val orderAmount: String = "",
    @SerialName("actual_pay_amount")
    val actualPayAmount: String = "",
    @SerialName("actual_refund_amount")
    val actualRefundAmount: String = "0",
    @SerialName("pay_type_name")
    val payTypeName: String = "",
    @SerialName("pay_type")
    val payType: Int = 0,
    @SerialName("project_name")
    val projectName: String = "",
    @SerialName("order_type")
    val orderType: Int = 0,
    @SerialName("order_type_label")
    val orderTypeLabel: String = "",
    @SerialName("deposit_pay_time")
    val depositPayTime: String = "",
    @SerialName("created_at")
    val createdAt: String = "",
    @SerialName("photo_travel")
    val photoTravel: PhotoTravelEntity? = null,
    @SerialName("refund_amount")
    val refundAmount: String = "0",
    @SerialName("multi_travel")
    val multiTravel: MultiTravelEntity? = null,
    @SerialName("isNeedEdit")
    var isNeedEdit: Boolean = true,
    @SerialName("is_refined")
    var isRefined: Int = 0,
    @SerialName("can_bind_referral")
    val canBindReferral: Int = 0,
    @SerialName("show_order_source")
    val showOrderSource: Int = 0,
    @SerialName("referral_order_no")
    val referralOrderNo: String = "",
    @SerialName("referral_saler_name")
    val referralSalerName: String = "",
    @SerialName("photog_remark_name")
    val referralSalerPhotogRemarkName: String = "",
    @SerialName("referral_order")
    val referralOrder: BoundReferralOrderEntity? = null,
) {
    /** 推荐销售的展示名，由备注名和销售姓名得出 */
    val displayReferralSalerName: String
        get() = saleUserDisplayName(referralSalerPhotogRemarkName, referralSalerName)
}
