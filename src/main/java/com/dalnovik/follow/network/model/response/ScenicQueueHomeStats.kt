/*
 * Holds one integer type value, decoded with kotlinx.serialization; it falls back to 0 when the
 * key is absent.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class ScenicQueueHomeStats(
    val type: Int = 0
)
