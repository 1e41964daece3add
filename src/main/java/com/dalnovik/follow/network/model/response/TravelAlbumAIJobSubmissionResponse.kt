/*
 * Holds the decoded server reply to submitting an AI retouch batch, with the snake_case JSON keys
 * mapped to properties.
 */
package com.dalnovik.follow.network.model.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode as zero, empty text or a default progress.
 */
@Serializable
data class TravelAlbumAIJobSubmissionResponse(
    @SerialName("ai_retouch_batch_id")
    val aiRetouchBatchId: Int = 0,
    @SerialName("user_equity_travel_id")
    val userEquityTravelId: Int = 0,
    val status: String = "",
    val progress: TravelAlbumAIJobProgress = TravelAlbumAIJobProgress(),
    @SerialName("created_at")
    val createdAt: String = "",
)
