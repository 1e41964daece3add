package com.dalnovik.follow.ui.scenicpromotion.data

/** One preview tile of a spot in the promotion settings grid. */
data class ScenicPromotionPreview(
    val url: String,
    val isVideo: Boolean,
)
