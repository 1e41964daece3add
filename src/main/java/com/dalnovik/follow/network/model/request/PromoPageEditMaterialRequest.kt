package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 编辑一个宣传素材：可修改 title、description、sort_order */
@Serializable
data class PromoPageEditMaterialRequest(
    @SerialName("scenic_id") val scenicId: Long,
    val id: Long,
    val title: String,
    val description: String,
    @SerialName("sort_order") val sortOrder: Int? = null
)
