/*
 * Serializable heartbeat reply holding the accepted sequence, the accepted active-seconds total, a
 * closed flag and a progress snapshot for one session.
 */
package com.dalnovik.follow.ui.training.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No field has a default, so a reply missing any of these keys fails to decode.
 */
@Serializable
data class TrainingHeartbeatConfirmation(
    @SerialName("session_id")
    val sessionId: String,
    @SerialName("accepted_sequence")
    val acceptedSequence: Int,
    @SerialName("accepted_active_seconds_total")
    val acceptedActiveSecondsTotal: Int,
    @SerialName("session_closed")
    val sessionClosed: Boolean,
    val progress: TrainingProgressSnapshot,
)
