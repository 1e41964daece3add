/*
 * Request body carrying one queue record id and nothing else.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

/**
 * The generated serializer encodes the property under the key "id".
 */
@Serializable
data class ScenicQueueCallRequest(
    val id: Long, // 排队记录ID
)
