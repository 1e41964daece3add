package com.dalnovik.follow.ui.scenicqueue.data

/** Whether a ticket in the current queue has been called. */
enum class ScenicQueueCallStatus { WAITING, CALLED }

/** One ticket of the current queue as the operator's list shows it. */
data class ScenicQueueTicket(
    val recordId: Long,
    val queueNo: String,
    val phoneMasked: String,
    val dialPhoneDigits: String,
    val status: ScenicQueueCallStatus,
    val statusText: String,
    val waitMinutes: Int,
    val peopleAhead: Int,
    val isCalled: Boolean,
    val queueBanLabel: String,
    val identityTag: String,
    val queueTimeDisplay: String,
    val queueCountToday: Int,
    val uid: Long,
    val markAsPhotog: Int,
    val markAsFreelancePhotog: Int,
    val isMissRequeue: Boolean,
    val missRequeueText: String,
)

/** One ticket of the skipped/finished list. */
data class ScenicQueueSkippedTicket(
    val recordId: Long,
    val queueNo: String,
    val phoneMasked: String,
    val dialPhoneDigits: String,
    val statusText: String,
    val timeText: String,
    val queueBanLabel: String,
    val isMissRequeue: Boolean,
    val missRequeueText: String,
)
