/*
 * Models one permission entry decoded from JSON, with children nesting further entries to form a
 * tree.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both iconSrc, read from the icon_src key, and children may be JSON null.
 */
@Serializable
data class PermissionItem(
    val id: Int,
    val pid: Int,
    val name: String,
    val uri: String,
    @SerialName("icon_src") val iconSrc: String?,
    val children: List<PermissionItem>?
)
