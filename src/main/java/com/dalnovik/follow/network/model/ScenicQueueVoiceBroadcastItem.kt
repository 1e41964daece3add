/*
 * Serializable record of text content and sort order; missing fields decode as null.
 */
package com.dalnovik.follow.network.model

import kotlinx.serialization.Serializable

@Serializable
data class ScenicQueueVoiceBroadcastItem(
    val content: String? = null,
    val sort_order: Int? = null,
)
