/*
 * Serializable login body: only type is required, and every other field defaults to an empty
 * string.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val username: String = "",
    val type: Int,
    val password: String = "",
    val mobile: String = "",
    val code: String = ""
)
