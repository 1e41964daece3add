/*
 * Describes one invited user decoded by kotlinx.serialization, with SerialName mapping snake_case
 * JSON keys to camelCase properties.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InviteUserItem(
    val id: Int,
    @SerialName("real_name") val realName: String,
    val phone: String,
    val avatar: String,
    @SerialName("created_at") val createdAt: String,
    @SerialName("invite_level") val inviteLevel: Int = 1
)
