/*
 * Holds a study session's serialized payload: snake_case JSON keys map onto these fields, and the
 * expiry is converted to an Instant by TrainingInstantSerializer.
 */
package com.dalnovik.follow.ui.training.data

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The heartbeat interval and maximum gap stay whole seconds, and progress has no SerialName, so
 * its JSON key is simply progress.
 */
@Serializable
data class TrainingStudySession(
    @SerialName("session_id")
    val sessionId: String,
    @SerialName("expires_at")
    @Serializable(with = TrainingInstantSerializer::class)
    val expiresAt: Instant,
    @SerialName("heartbeat_interval_seconds")
    val heartbeatIntervalSeconds: Int,
    @SerialName("max_heartbeat_gap_seconds")
    val maxHeartbeatGapSeconds: Int,
    val progress: TrainingProgressSnapshot,
)
