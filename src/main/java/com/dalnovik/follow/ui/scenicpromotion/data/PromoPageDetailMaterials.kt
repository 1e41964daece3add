/*
 * Flattens a promo page detail response into one list of managed materials, videos before images.
 * Each entry is tagged with its kind and with the response's scenic spot id.
 */
package com.dalnovik.follow.ui.scenicpromotion.data

import com.dalnovik.follow.network.model.response.PromoPageDetailResponse
import com.dalnovik.follow.network.model.response.PromoPageMaterialItem

/** The spot's materials as the settings pages list them: videos first, then images. */
fun PromoPageDetailResponse.materials(): List<ScenicPromotionManagedMaterial> =
    videos.map { it.toManaged(scenicSpotId, ScenicPromotionUploadKind.VIDEO) } +
        images.map { it.toManaged(scenicSpotId, ScenicPromotionUploadKind.IMAGE) }

/**
 * Every material takes pointId from the response's scenicSpotId, not from the item itself. The
 * item's duration is copied into durationSeconds unchanged.
 */
private fun PromoPageMaterialItem.toManaged(pointId: Long, kind: ScenicPromotionUploadKind) = ScenicPromotionManagedMaterial(
    id = id,
    pointId = pointId,
    kind = kind,
    title = title,
    description = description,
    mediaUrl = mediaUrl,
    coverUrl = coverUrl,
    thumbnailUrl = thumbnailUrl,
    durationSeconds = duration,
    durationText = durationText,
    width = width,
    height = height,
    fileSize = fileSize,
    originalName = originalName,
    sortOrder = sortOrder,
    createdAt = createdAt,
)
