package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 线下收款登记响应
 */
@Serializable
data class OfflineCollectionRegisterResponse(
    @SerialName("collect_no") val collectNo: String,
    val amount: String,
    @SerialName("pay_method") val payMethod: Int,
    @SerialName("pay_method_text") val payMethodText: String? = null,
    val status: Int,
    @SerialName("status_text") val statusText: String? = null,
    val id: Long? = null,
    @SerialName("created_at") val createdAt: String
)
