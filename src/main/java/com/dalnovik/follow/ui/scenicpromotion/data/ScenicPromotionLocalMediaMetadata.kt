/*
 * Holds a local media file's name, size, width, height and duration in seconds.
 */
package com.dalnovik.follow.ui.scenicpromotion.data

data class ScenicPromotionLocalMediaMetadata(
    val fileName: String,
    val fileSize: Long,
    val width: Int,
    val height: Int,
    val durationSeconds: Int,
)
