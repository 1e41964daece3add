/*
 * A managed promotion material tied to a point by pointId, with its kind, text, media URLs,
 * dimensions, file size and sort order.
 */
package com.dalnovik.follow.ui.scenicpromotion.data

/**
 * durationSeconds and durationText are separate fields that are not kept in sync here.
 */
data class ScenicPromotionManagedMaterial(
    val id: Long,
    val pointId: Long,
    val kind: ScenicPromotionUploadKind,
    val title: String,
    val description: String,
    val mediaUrl: String,
    val coverUrl: String,
    val thumbnailUrl: String,
    val durationSeconds: Int,
    val durationText: String,
    val width: Int,
    val height: Int,
    val fileSize: Long,
    val originalName: String,
    val sortOrder: Int,
    val createdAt: String,
)
