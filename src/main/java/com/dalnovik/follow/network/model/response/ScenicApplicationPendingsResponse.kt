/*
 * Holds the serializable list of pending scenic applications.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

/**
 * A missing items field decodes to an empty list.
 */
@Serializable
data class ScenicApplicationPendingsResponse(
    val items: List<ScenicApplicationPendingResponse> = emptyList(),
)
