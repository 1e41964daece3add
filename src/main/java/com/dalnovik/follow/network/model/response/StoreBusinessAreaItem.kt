package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** 营业区域列表项 */
@Serializable
data class StoreBusinessAreaItem(
    val id: Int = 0,
    val name: String = "",
    @SerialName("business_map_area") val businessMapArea: JsonElement? = null,
    @SerialName("status_text") val statusText: String = "",
    @SerialName("type_text") val typeText: String = "",
    @SerialName("audit_status_text") val auditStatusText: String = ""
)
