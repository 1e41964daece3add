package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 证件认证日志项
 */
@Serializable
data class FlyerCertificationLogItem(
    val id: Int = 0,
    @SerialName("flyer_id") val flyerId: Int = 0,
    val operator: String? = null,
    val action: Int = 0,
    @SerialName("action_text") val actionText: String? = null,
    @SerialName("reject_reason") val rejectReason: String? = null,
    val remark: String? = null,
    @SerialName("created_at") val createdAt: String? = null
)
