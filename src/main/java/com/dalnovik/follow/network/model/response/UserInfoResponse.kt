/*
 * Holds a user profile decoded from JSON, renaming the snake_case role and status keys to
 * camelCase properties.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so a missing key fails decoding.
 */
@Serializable
data class UserInfoResponse(
    val avatar: String,
    val real_name: String,
    val phone: String,
    var nickname: String,
    @SerialName("role_name")
    val roleName: String,
    val status: Int,
    @SerialName("status_name")
    val statusName: String
)
