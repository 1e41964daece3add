package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 项目池列表项 */
@Serializable
data class ProjectItem(
    val id: Int = 0,
    val type: Int = 0,
    @SerialName("type_name") val typeName: String = "",
    val status: Int = 0,
    @SerialName("status_name") val statusName: String = "",
    val name: String = "",
    @SerialName("cover_project") val coverProject: String = "",
    @SerialName("cover_video") val coverVideo: String = "",
    val price: String = "",
    @SerialName("ot_price") val otPrice: String = "",
    @SerialName("price_deposit") val priceDeposit: String = "",
    val label: String = "",
    @SerialName("attr_label") val attrLabel: List<String>? = null,
    @SerialName("creator_id") val creatorId: Int = 0,
)
