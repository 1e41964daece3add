/*
 * Serializable request body pairing one role id with a list of scenic ids, under snake_case serial
 * names.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RoleApplySubmitRequest(
    @SerialName("scenic_id")
    val scenicId: List<Int>,
    @SerialName("role_id")
    val roleId: Int
)
