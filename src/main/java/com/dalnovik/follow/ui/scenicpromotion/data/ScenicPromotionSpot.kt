/*
 * A promotable spot: queue info may be null, and videos and photos are listed separately.
 */
package com.dalnovik.follow.ui.scenicpromotion.data

data class ScenicPromotionSpot(
    val id: String,
    val name: String,
    val queue: ScenicPromotionQueueInfo?,
    val videos: List<ScenicPromotionMedia>,
    val photos: List<ScenicPromotionMedia>
)
