/*
 * Holds one pending scenic application record decoded from JSON with kotlinx.serialization, where
 * @SerialName maps the snake_case keys onto camelCase properties. Because every property has a
 * default, a missing key decodes to 0, an empty string or null instead of failing.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only remark, rejectReason and the three audit properties can be null, so code that reads the
 * other properties needs no null checks.
 */
@Serializable
data class ScenicApplicationPendingResponse(
    val id: Int = 0,
    val code: String = "",
    @SerialName("staff_id") val staffId: Int = 0,
    @SerialName("scenic_id") val scenicId: Int = 0,
    @SerialName("scenic_name") val scenicName: String = "",
    @SerialName("scenic_images") val scenicImages: String = "",
    @SerialName("scenic_province") val scenicProvince: String = "",
    @SerialName("scenic_city") val scenicCity: String = "",
    @SerialName("coop_type") val coopType: Int = 0,
    val remark: String? = null,
    @SerialName("real_name") val realName: String = "",
    val phone: String = "",
    @SerialName("id_card_no") val idCardNo: String = "",
    val status: Int = 0,
    @SerialName("reject_reason") val rejectReason: String? = null,
    @SerialName("audited_by") val auditedBy: String? = null,
    @SerialName("audited_at") val auditedAt: String? = null,
    @SerialName("audit_note") val auditNote: String? = null,
    @SerialName("created_at") val createdAt: String = "",
    @SerialName("updated_at") val updatedAt: String = ""
)
