/*
 * Serializable request carrying two optional user ids, sent under snake_case JSON keys.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SetUserRequest(
    @SerialName("store_user_id")
    val storeUserId: Int? = null,
    @SerialName("ss_user_id")
    val ssUserId: Int? = null
)
