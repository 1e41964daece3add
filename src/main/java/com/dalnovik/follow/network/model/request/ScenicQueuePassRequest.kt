/*
 * Request body whose only field names the queue record.
 */
package com.dalnovik.follow.network.model.request

import kotlinx.serialization.Serializable

/**
 * Equality and hashing come only from id, as a data class.
 */
@Serializable
data class ScenicQueuePassRequest(
    val id: Long, // 排队记录ID
)
