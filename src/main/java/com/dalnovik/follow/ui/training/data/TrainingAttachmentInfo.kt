/*
 * Holds attachment metadata decoded from snake_case JSON keys; expiresAt passes through
 * TrainingInstantSerializer.
 */
package com.dalnovik.follow.ui.training.data

import java.time.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * downloadUrl and expiresAt default to null, so JSON lacking those keys still decodes.
 */
@Serializable
data class TrainingAttachmentInfo(
    @SerialName("attachment_id") val id: String,
    val name: String,
    @SerialName("mime_type") val mimeType: String,
    @SerialName("size_bytes") val sizeBytes: Int,
    @SerialName("file_id") val fileId: String,
    @SerialName("download_url") val downloadUrl: String? = null,
    @SerialName("expires_at")
    @Serializable(with = TrainingInstantSerializer::class)
    val expiresAt: Instant? = null,
)
