package com.dalnovik.follow.ui.scenicqueue.viewmodel

/**
 * Data class, so two skips with equal fields compare equal.
 */
internal data class ScenicQueuePendingSkip(
    val recordId: Long,
    val queueNo: String,
)
