package com.dalnovik.follow.network.model.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 权限列表
 */
@Serializable
data class PermissionEntity(
    val id: String = "",
    val name: String = "",
    @SerialName("access_type")
    val accessType: Int = 0,
    val pid: Int = 0,
    val uri: String = "",
    val remark: String = "",
    var icon: Int = 0,
    var title: String = "",
)
