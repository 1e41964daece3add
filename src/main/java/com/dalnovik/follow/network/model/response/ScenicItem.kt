package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/** 角色申请里的一个景区 */
@Serializable
data class ScenicItem(
    val id: Int = 0,
    val name: String = "",
)
