/*
 * Serializable request carrying one user id under the JSON key user_id, defaulting to 0.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StoreManagerScenicListRequest(
    @SerialName("user_id") val userId: Int = 0
)
