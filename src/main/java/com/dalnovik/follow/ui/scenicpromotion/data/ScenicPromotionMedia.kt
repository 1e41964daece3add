package com.dalnovik.follow.ui.scenicpromotion.data

import com.dalnovik.follow.network.model.response.PromoPageMaterialItem

/** 宣传页媒体类型：视频 / 照片 */
enum class ScenicPromotionMediaMode(val title: String) { VIDEO("视频"), PHOTO("照片") }

/** One promotion media item as the board shows it: mediaUrl plays, displayUrl is the still image. */
data class ScenicPromotionMedia(
    val id: String,
    val mode: ScenicPromotionMediaMode,
    val title: String,
    val subtitle: String,
    val mediaUrl: String,
    val displayUrl: String,
    val duration: String? = null,
)

/** A video shows its cover (else thumbnail); a photo shows itself (else its thumbnail). */
fun displayMedia(item: PromoPageMaterialItem, mode: ScenicPromotionMediaMode): ScenicPromotionMedia =
    ScenicPromotionMedia(
        id = item.id.toString(),
        mode = mode,
        title = item.title,
        subtitle = item.description,
        mediaUrl = item.mediaUrl,
        displayUrl = when (mode) {
            ScenicPromotionMediaMode.VIDEO -> item.coverUrl.ifBlank { item.thumbnailUrl }
            ScenicPromotionMediaMode.PHOTO -> item.mediaUrl.ifBlank { item.thumbnailUrl }
        },
        duration = item.durationText,
    )
