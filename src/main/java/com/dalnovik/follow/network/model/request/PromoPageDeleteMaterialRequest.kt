package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 删除一个宣传素材 */
@Serializable
data class PromoPageDeleteMaterialRequest(
    @SerialName("scenic_id") val scenicId: Long,
    val id: Long
)
