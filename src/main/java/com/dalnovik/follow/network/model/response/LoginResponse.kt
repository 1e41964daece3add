/*
 * Decodes the login reply via kotlinx.serialization, mapping snake_case keys with SerialName; a
 * missing permission array becomes an empty list.
 */
package com.dalnovik.follow.network.model.response

import com.dalnovik.follow.network.model.entity.PermissionEntity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The is_photog flag decodes as a plain Int, not a Boolean, so callers compare its number.
 */
@Serializable
data class LoginResponse(
    val token: String,
    @SerialName("user_id") val userId: String,
    @SerialName("user_name") val userName: String,
    @SerialName("real_name") val realName: String,
    val avatar: String,
    @SerialName("is_photog") val isPhotoController: Int,
    val permission:List<PermissionEntity> = emptyList()
)
