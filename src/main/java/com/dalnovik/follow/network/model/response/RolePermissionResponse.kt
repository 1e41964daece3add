package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * 权限相关响应数据模型
 */
@Serializable
data class RolePermissionResponse(
    val role: RoleInfo,
    val scenic: List<ScenicInfo>,
    val store: List<RolePermissionStoreInfo> = emptyList(),
)
