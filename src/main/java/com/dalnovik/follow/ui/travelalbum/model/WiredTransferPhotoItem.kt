/*
 * Models one photo in the wired transfer list and derives views over a list of such photos. The
 * tab helpers share one index order: 0 is all photos, 1 is uploaded and 2 is failed.
 * transferTabCounts returns its counts in that same order, so each count matches what
 * filterByTransferTab gives for that index. Capture times are stored as text and parsed with
 * CAPTURED_AT_FORMATTER, and halfHourSlotStart rounds a parsed time down into half-hour buckets.
 */
package com.dalnovik.follow.ui.travelalbum.model

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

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
     * Secondary constructor for callers that have no resolution; it leaves resolutionText blank
     * and passes every other value through unchanged.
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

/**
 * Only PENDING photos can be picked for a specified upload, so uploaded and failed photos are
 * never selectable.
 */
fun WiredTransferPhotoItem.canSelectForSpecifyUpload(): Boolean = status == WiredTransferUploadStatus.PENDING

/**
 * Photos that share an id collapse into a single entry in the returned set.
 */
fun List<WiredTransferPhotoItem>.selectablePendingPhotoIds(): Set<String> {
    return filter { it.canSelectForSpecifyUpload() }.map { it.id }.toSet()
}

/**
 * Any index other than 1 or 2, including a negative one, returns the whole list unfiltered.
 */
fun List<WiredTransferPhotoItem>.filterByTransferTab(tabIndex: Int): List<WiredTransferPhotoItem> {
    return when (tabIndex) {
        1 -> filter { it.status == WiredTransferUploadStatus.UPLOADED }
        2 -> filter { it.status == WiredTransferUploadStatus.FAILED }
        else -> this
    }
}

/**
 * For example, 5 photos with 2 uploaded and 1 failed give [5, 2, 1].
 */
fun List<WiredTransferPhotoItem>.transferTabCounts(): List<Int> {
    return listOf(
        size,
        count { it.status == WiredTransferUploadStatus.UPLOADED },
        count { it.status == WiredTransferUploadStatus.FAILED }
    )
}

fun WiredTransferPhotoItem.capturedDateTime(): LocalDateTime? {
    // Returns null instead of throwing when capturedAt does not match the yyyy-MM-dd HH:mm:ss
    // pattern.
    return runCatching { LocalDateTime.parse(capturedAt, CAPTURED_AT_FORMATTER) }.getOrNull()
}

// Rounds down to the start of the half-hour slot.
fun halfHourSlotStart(dateTime: LocalDateTime): LocalDateTime {
    // Integer division floors the minute, so 14:47:12 becomes 14:30:00 and 14:29:59 becomes
    // 14:00:00.
    val minute = (dateTime.minute / 30) * 30
    return dateTime.withMinute(minute).withSecond(0).withNano(0)
}

val CAPTURED_AT_FORMATTER: DateTimeFormatter =
    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
val DATE_LABEL_FORMATTER: DateTimeFormatter =
    DateTimeFormatter.ofPattern("MM月dd日")
val TIME_LABEL_FORMATTER: DateTimeFormatter =
    DateTimeFormatter.ofPattern("HH:mm")
val SLOT_ID_FORMATTER: DateTimeFormatter =
    DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm")
