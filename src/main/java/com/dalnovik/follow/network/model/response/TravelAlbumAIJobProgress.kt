/*
 * Holds job counts per status, each defaulting to zero when absent, and derives the finished count
 * and the fraction of total finished.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.Serializable

@Serializable
data class TravelAlbumAIJobProgress(
    val total: Int = 0,
    val queued: Int = 0,
    val processing: Int = 0,
    val succeeded: Int = 0,
    val failed: Int = 0,
    val canceled: Int = 0,
) {
    /**
     * Finished means succeeded, failed or canceled, capped at total; for example, total 5 with
     * 4+1+2 gives 5, so fraction is 1. Zero total gives fraction 0.
     */
    val completed: Int get() = (succeeded + failed + canceled).coerceAtMost(total)
    val fraction: Float
        get() = if (total <= 0) 0f else (completed.toFloat() / total.toFloat()).coerceIn(0f, 1f)
}
