package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 调整一个宣传素材的排序 */
@Serializable
data class PromoPageUpdateMaterialSortRequest(
    @SerialName("scenic_id") val scenicId: Long,
    @SerialName("material_id") val materialId: Long,
    @SerialName("sort_order") val sortOrder: Int,
)
