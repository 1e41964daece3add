package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 待审核申请响应。
 * 返回结构: { code, role_id, role_name, scenic_list, status, status_label, created_at, audit_note, audited_at, audited_by }
 */
@Serializable
data class RoleApplyPendingResponse(
    val code: String,
    @SerialName("role_id") val roleId: Int,
    @SerialName("role_name") val roleName: String,
    @SerialName("scenic_list") val scenicList: List<ScenicItem>,
    val status: Int,
    @SerialName("status_label") val statusLabel: String,
    @SerialName("created_at") val createdAt: String,
    @SerialName("audit_note") val auditNote: String,
    @SerialName("audited_at") val auditedAt: String?,
    @SerialName("audited_by") val auditedBy: String?
)
