/*
 * Stores one wired-transfer photo in a Gson-serializable form, keeping the upload status as a
 * plain string and the size as raw bytes. ensuringClientPhotoId gives each record a normalized
 * client id, and toPhotoItem turns the record into the display model. Both methods return copies
 * or new objects and never change the record.
 */
package com.dalnovik.follow.ui.travelalbum.storage

import com.google.gson.annotations.SerializedName
import com.dalnovik.follow.ui.travelalbum.model.AutoRetouchRecord
import com.dalnovik.follow.ui.travelalbum.model.WiredTransferPhotoItem
import com.dalnovik.follow.ui.travelalbum.model.WiredTransferUploadStatus
import java.util.Locale
import java.util.UUID

data class WiredTransferPhotoRecord(
    @SerializedName("id")
    val id: String,
    @SerializedName("sourceId")
    val sourceId: String,
    @SerializedName("clientPhotoId")
    val clientPhotoId: String?,
    @SerializedName("fileName")
    val fileName: String,
    @SerializedName("localPath")
    val localPath: String,
    @SerializedName("thumbnailPath")
    val thumbnailPath: String,
    @SerializedName("capturedAt")
    val capturedAt: String,
    @SerializedName("fileSizeBytes")
    val fileSizeBytes: Long,
    @SerializedName("status")
    val status: String,
    @SerializedName("progress")
    val progress: Int,
    @SerializedName("errorMessage")
    val errorMessage: String? = null,
    @SerializedName("albumId")
    val albumId: Int,
    @SerializedName("userId")
    val userId: String,
    @SerializedName("remoteUrl")
    val remoteUrl: String,
    @SerializedName("updatedAt")
    val updatedAt: Long = System.currentTimeMillis(),
    @SerializedName("autoRetouch")
    val autoRetouch: AutoRetouchRecord? = null,
) {
    /**
     * Trims and lowercases an existing id, so " AB-12 " becomes "ab-12". A null or blank id is
     * replaced by a new random lowercase UUID, so the returned copy always has a non-empty id.
     */
    fun ensuringClientPhotoId(): WiredTransferPhotoRecord {
        val normalizedId = clientPhotoId?.trim()?.lowercase(Locale.US).orEmpty()
        return if (normalizedId.isNotEmpty()) {
            copy(clientPhotoId = normalizedId)
        } else {
            copy(clientPhotoId = UUID.randomUUID().toString().lowercase(Locale.US))
        }
    }

    fun toPhotoItem(): WiredTransferPhotoItem {
        // First usable source: a remote URL or an absolute local path.
        val displaySource = listOf(thumbnailPath, localPath, remoteUrl)
            .firstOrNull { it.isNotBlank() && (it.startsWith("http") || it.startsWith("/")) }
            .orEmpty()
        val imageUrl = when {
            displaySource.isBlank() -> ""
            displaySource.startsWith("http") -> displaySource
            else -> "file://$displaySource"
        }
        // Zero or negative sizes show "--". The size uses binary units: 1,572,864 bytes gives
        // "1.50 MB", and 1024 MB or more is shown in GB. Locale.US keeps the decimal point the
        // same on every device locale.
        val fileSizeLabel = if (fileSizeBytes <= 0L) {
            "--"
        } else {
            val mb = fileSizeBytes / 1024.0 / 1024.0
            if (mb >= 1024) String.format(Locale.US, "%.2f GB", mb / 1024.0) else String.format(Locale.US, "%.2f MB", mb)
        }
        // A status string that matches no enum name falls back to PENDING instead of throwing.
        return WiredTransferPhotoItem(
            id = id,
            sourceId = sourceId,
            fileName = fileName,
            thumbnailUrl = imageUrl,
            capturedAt = capturedAt,
            fileSizeText = fileSizeLabel,
            status = runCatching { WiredTransferUploadStatus.valueOf(status) }.getOrDefault(WiredTransferUploadStatus.PENDING),
            progress = progress,
            errorMessage = errorMessage,
            autoRetouch = autoRetouch,
        )
    }
}
