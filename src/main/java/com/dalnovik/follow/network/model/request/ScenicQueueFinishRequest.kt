/*
 * Request body with the same single-id shape as the call request.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

/**
 * Has no default value, so decoding fails when "id" is absent.
 */
@Serializable
data class ScenicQueueFinishRequest(
    val id: Long, // 排队记录ID
)
