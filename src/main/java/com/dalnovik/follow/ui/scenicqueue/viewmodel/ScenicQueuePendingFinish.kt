package com.dalnovik.follow.ui.scenicqueue.viewmodel

/**
 * Data class, so two finishes with equal fields compare equal.
 */
internal data class ScenicQueuePendingFinish(
    val recordId: Long,
    val queueNo: String,
)
