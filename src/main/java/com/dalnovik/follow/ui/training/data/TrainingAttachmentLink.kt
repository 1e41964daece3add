/*
 * Attachment link decoded from JSON: id, name and URL.
 */
package com.dalnovik.follow.ui.training.data

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * expiresAt has no default here, so JSON missing expires_at fails to decode.
 */
@Serializable
data class TrainingAttachmentLink(
    @SerialName("attachment_id") val id: String,
    val name: String,
    val url: String,
    @SerialName("expires_at")
    @Serializable(with = TrainingInstantSerializer::class)
    val expiresAt: Instant,
)
