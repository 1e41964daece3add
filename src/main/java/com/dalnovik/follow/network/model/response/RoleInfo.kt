/*
 * Holds one role decoded by kotlinx.serialization, together with its list of permission items.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * roleCode reads the JSON key role_code and defaults to an empty string when that key is absent.
 */
@Serializable
data class RoleInfo(
    val id: Int,
    val name: String,
    @SerialName("role_code")
    val roleCode: String = "",
    val notes: String?,
    val permission: List<PermissionItem>
)
