/*
 * Holds one scenic clip and formats its duration and size.
 */
package com.dalnovik.follow.ui.scenicmaterials.data

import java.util.Locale

data class ScenicMaterialClip(
    val id: String,
    val groupId: String,
    val ordinal: Int,
    val durationSeconds: Int,
    val fileSizeBytes: Long,
    val resolution: String = "4K",
    val mountainCover: Boolean,
    val available: Boolean = true
) {
    val durationText: String
        get() {
            val safeSeconds = durationSeconds.coerceAtLeast(0)
            // Negative durations show 00:00; 125 seconds gives 02:05, and minutes never wrap at
            // 60.
            return String.format(Locale.ROOT, "%02d:%02d", safeSeconds / 60, safeSeconds % 60)
        }

    /**
     * Whole decimal megabytes, truncated: 2,500,000 bytes shows 2MB.
     */
    val sizeText: String
        get() = "${fileSizeBytes.coerceAtLeast(0L) / 1_000_000}MB"
}
