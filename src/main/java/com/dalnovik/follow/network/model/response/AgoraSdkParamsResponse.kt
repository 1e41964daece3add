/*
 * Holds app id, token, channel and uid decoded from a JSON response by kotlinx.serialization.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults let absent JSON fields decode as empty strings or zero rather than failing; only app_id
 * is renamed.
 */
@Serializable
data class AgoraSdkParamsResponse(
    @SerialName("app_id")
    val appId: String = "",

    val token: String = "",

    val channel: String = "",

    val uid: Int = 0
)
