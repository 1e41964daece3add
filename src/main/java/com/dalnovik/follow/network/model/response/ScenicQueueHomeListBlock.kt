/*
 * Holds one page of queue items; missing keys default to an empty list, total 0, page 1 and size
 * 10.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class ScenicQueueHomeListBlock(
    val list: List<ScenicQueueHomeItem> = emptyList(),
    val total: Int = 0,
    val page: Int = 1,
    val page_size: Int = 10
)
