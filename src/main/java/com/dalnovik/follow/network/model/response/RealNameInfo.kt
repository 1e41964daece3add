/*
 * Holds a real-name identity record with document dates, image URLs and audit outcome, read from
 * snake_case JSON keys by kotlinx.serialization.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RealNameInfo(
    @SerialName("real_name") val realName: String,
    @SerialName("id_card_no") val idCardNo: String,
    val verified: Boolean,
    @SerialName("start_date") val startDate: String?,
    @SerialName("end_date") val endDate: String?,
    @SerialName("is_long_valid") val isLongValid: Boolean,
    @SerialName("front_url") val frontUrl: String?,
    @SerialName("back_url") val backUrl: String?,
    @SerialName("created_at") val createdAt: String,
    @SerialName("audit_status") val auditStatus: Int,
    @SerialName("audit_status_text") val auditStatusText: String?,
    @SerialName("audit_at") val auditAt: String?,
    @SerialName("auditor_id") val auditorId: Int?,
    val auditor: Auditor?,
    @SerialName("reject_reason") val rejectReason: String?,
)
