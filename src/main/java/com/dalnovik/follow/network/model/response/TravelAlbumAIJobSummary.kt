/*
 * Holds one AI retouch batch decoded from JSON, with every field defaulted so that absent keys
 * decode to zeros, empty strings, empty lists or null. Two computed properties turn the raw status
 * and failure text into display-ready values.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TravelAlbumAIJobSummary(
    @SerialName("ai_retouch_batch_id")
    val aiRetouchBatchId: Int = 0,
    @SerialName("user_equity_travel_id")
    val userEquityTravelId: Int = 0,
    val scope: String = "",
    val status: String = "",
    val album: TravelAlbumAIJobAlbum = TravelAlbumAIJobAlbum(),
    @SerialName("source_count")
    val sourceCount: Int = 0,
    val outputs: List<TravelAlbumAIJobOutput> = emptyList(),
    @SerialName("preview_images")
    val previewImages: List<TravelAlbumAIJobPreviewImage> = emptyList(),
    val progress: TravelAlbumAIJobProgress = TravelAlbumAIJobProgress(),
    @SerialName("estimated_finish_at")
    val estimatedFinishAt: String? = null,
    @SerialName("failure_summary")
    val failureSummary: String? = null,
    @SerialName("created_at")
    val createdAt: String = "",
    @SerialName("started_at")
    val startedAt: String? = null,
    @SerialName("finished_at")
    val finishedAt: String? = null,
) {
    /**
     * Parsed from the raw status string on every read; fromRaw decides how unknown values map.
     */
    val jobStatus: TravelAlbumAIJobStatus
        get() = TravelAlbumAIJobStatus.fromRaw(status)

    /**
     * Non-null when the status is failed or partially succeeded, or when any failures are counted;
     * a succeeded status with progress.failed = 2 still yields text.
     */
    val displayFailureSummary: String?
        get() =
            if (
                jobStatus == TravelAlbumAIJobStatus.FAILED ||
                jobStatus == TravelAlbumAIJobStatus.PARTIALLY_SUCCEEDED ||
                progress.failed > 0
            ) {
                // Null, blank or whitespace-only text falls back to the fixed message.
                failureSummary
                    ?.trim()
                    ?.takeIf { it.isNotEmpty() }
                    ?: "部分照片处理失败，点击查看原因"
            } else {
                null
            }
}
