/*
 * Wraps one remote scenic clip and derives display strings from it: an id, a fallback name, a
 * mm:ss duration and a decimal-megabyte size.
 */
package com.dalnovik.follow.ui.scenicmaterials.remote

import java.util.Locale

data class RemoteScenicClip(
    val materialId: Int,
    val sessionId: Int,
    val ordinal: Int,
    val duration: Int?,
    val size: Long?,
    val url: String?,
    val cover: String?,
    val downloadable: Boolean,
    val label: String?,
) {
    /**
     * Includes both session and material ids, so clips differ whenever either id differs.
     */
    val id: String
        get() = "scenic-media:$sessionId:$materialId"

    /** The label, or "片段 N" when the clip has none. */
    val name: String
        get() = label ?: "片段 $ordinal"

    val durationText: String
        get() = duration?.let { value ->
            val minutes = value / 60
            // For example, 125 seconds gives "02:05"; minutes are not capped, so 3600 gives
            // "60:00".
            val seconds = value % 60
            String.format(Locale.ROOT, "%02d:%02d", minutes, seconds)
        } ?: "时长未知"

    val sizeText: String
        get() = size?.let { value ->
            val megabyte = 1_000_000.0
            val amount = value / megabyte
            // Exact megabytes drop the decimal: 3_000_000 gives "3MB", and 2_500_000 gives
            // "2.5MB".
            val pattern = if (value % 1_000_000L == 0L) "%.0fMB" else "%.1fMB"
            String.format(Locale.ROOT, pattern, amount)
        } ?: "大小未知"
}
