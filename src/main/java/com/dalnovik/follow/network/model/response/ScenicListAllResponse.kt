package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/** 全部景区列表 */
@Serializable
data class ScenicListAllResponse(
    val total: Int = 0,
    val list: List<ScenicInfo> = emptyList(),
)
