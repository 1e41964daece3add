/*
 * Holds the decoded details of one AI retouch batch for a travel album, including its album,
 * outputs, progress, quota settlement, targets and timestamps. The status string is exposed as a
 * typed value through a derived property.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the JSON decode to 0, "", an empty list, a
 * default nested object, or null for the optional times and duration.
 */
@Serializable
data class TravelAlbumAIJobDetailResponse(
    @SerialName("ai_retouch_batch_id") val aiRetouchBatchId: Int = 0,
    @SerialName("user_equity_travel_id") val userEquityTravelId: Int = 0,
    val scope: String = "",
    val status: String = "",
    val album: TravelAlbumAIJobAlbum = TravelAlbumAIJobAlbum(),
    @SerialName("source_count") val sourceCount: Int = 0,
    val outputs: List<TravelAlbumAIJobOutput> = emptyList(),
    val progress: TravelAlbumAIJobProgress = TravelAlbumAIJobProgress(),
    @SerialName("quota_settlement") val quotaSettlement: TravelAlbumAIJobQuotaSettlement = TravelAlbumAIJobQuotaSettlement(),
    val targets: List<TravelAlbumAIJobTarget> = emptyList(),
    @SerialName("estimated_finish_at") val estimatedFinishAt: String? = null,
    @SerialName("created_at") val createdAt: String = "",
    @SerialName("started_at") val startedAt: String? = null,
    @SerialName("finished_at") val finishedAt: String? = null,
    @SerialName("duration_seconds") val durationSeconds: Int? = null,
) {
    /**
     * Recomputed from status on every read. It has no backing field, so it is not part of the
     * serialized form.
     */
    val jobStatus: TravelAlbumAIJobStatus get() = TravelAlbumAIJobStatus.fromRaw(status)
}
