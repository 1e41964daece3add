package com.dalnovik.follow.ui.travelalbum.model

/**
 * Equality and copy cover every field, so a change to status or progress yields an unequal item.
 */
data class WiredTransferPhotoItem(
    val id: String,
    val sourceId: String,
    val fileName: String,
    val thumbnailUrl: String,
    val capturedAt: String,
    val fileSizeText: String,
    val resolutionText: String,
    val status: WiredTransferUploadStatus,
    val progress: Int,
    val errorMessage: String?,
    val autoRetouch: AutoRetouchRecord? = null
) {
    /**
     * For callers without a resolution: resolutionText is set to an empty string.
     */
    constructor(
        id: String,
        sourceId: String,
        fileName: String,
        thumbnailUrl: String,
        capturedAt: String,
        fileSizeText: String,
        status: WiredTransferUploadStatus,
        progress: Int,
        errorMessage: String?,
        autoRetouch: AutoRetouchRecord? = null
    ) : this(
        id = id,
        sourceId = sourceId,
        fileName = fileName,
        thumbnailUrl = thumbnailUrl,
        capturedAt = capturedAt,
        fileSizeText = fileSizeText,
        resolutionText = "",
        status = status,
        progress = progress,
        errorMessage = errorMessage,
        autoRetouch = autoRetouch
    )
}
