/*
 * Carries queue home stats, a paged item list and a time string, each null when its key is
 * missing.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class ScenicQueueHomeData(
    val stats: ScenicQueueHomeStats? = null,
    val list: ScenicQueueHomeListBlock? = null,
    val time: String? = null
)
