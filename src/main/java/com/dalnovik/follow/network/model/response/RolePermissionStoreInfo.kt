package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * 门店信息
 */
@Serializable
data class RolePermissionStoreInfo(
    val id: Int = 0,
    val name: String = "",
)
