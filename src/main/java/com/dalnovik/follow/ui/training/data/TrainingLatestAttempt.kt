/*
 * Models a training attempt that kotlinx.serialization decodes from snake_case JSON keys.
 */
package com.dalnovik.follow.ui.training.data

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * submittedAt names TrainingInstantSerializer because kotlinx.serialization has no built-in
 * serializer for java.time.Instant.
 */
@Serializable
data class TrainingLatestAttempt(
    @SerialName("attempt_id") val id: String,
    @SerialName("score_hundredths") val scoreHundredths: Int,
    @SerialName("submitted_at")
    @Serializable(with = TrainingInstantSerializer::class)
    val submittedAt: Instant,
)
