/*
 * Carries invite settings decoded by kotlinx.serialization, whose property names must equal the
 * snake_case JSON keys.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class InviteInfoResponse(
    val enable_invite: Boolean,
    val invite_code: String,
    val invite_url: String,
    val description: List<String>
)
